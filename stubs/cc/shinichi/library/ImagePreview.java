package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.view.ImagePreviewActivity;

/**
 * Stand-in for the image preview library (not served): collects the images, start index and
 * button switches, then opens {@link ImagePreviewActivity} with them as intent extras.
 */
public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private String image;
    private List<String> imageList;
    private int index;
    private boolean showClose;
    private boolean showDownload;

    protected ImagePreview() {
    }

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public static ImagePreview m() {
        return getInstance();
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    /** Shows a single image; replaces any list set before. */
    public ImagePreview setImage(String url) {
        this.image = url;
        this.imageList = null;
        return this;
    }

    /** Shows a list of images; replaces any single image set before. */
    public ImagePreview setImageList(List<String> urls) {
        this.imageList = urls == null ? null : new ArrayList<>(urls);
        this.image = null;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview N(int index) {
        return setIndex(index);
    }

    public ImagePreview K(Context context) {
        return setContext(context);
    }

    public ImagePreview L(String url) {
        return setImage(url);
    }

    /** Whether the preview shows a close button. */
    public ImagePreview O(boolean show) {
        this.showClose = show;
        return this;
    }

    /** Whether the preview shows a download button. */
    public ImagePreview P(boolean show) {
        this.showDownload = show;
        return this;
    }

    /**
     * Opens the preview screen. Does nothing when there is no image; an out-of-range index is
     * clamped. The state is reset afterwards, so the next preview starts clean.
     */
    public void start() {
        ArrayList<String> urls = new ArrayList<>();
        int start = 0;
        if (imageList != null && !imageList.isEmpty()) {
            urls.addAll(imageList);
            start = Math.max(0, Math.min(index, urls.size() - 1));
        } else if (image != null) {
            urls.add(image);
        }
        Context ctx = context;
        boolean close = showClose;
        boolean download = showDownload;
        reset();
        if (urls.isEmpty() || ctx == null) {
            return;
        }
        Intent intent = new Intent(ctx, ImagePreviewActivity.class);
        intent.putStringArrayListExtra(ImagePreviewActivity.EXTRA_URLS, urls);
        intent.putExtra(ImagePreviewActivity.EXTRA_INDEX, start);
        intent.putExtra(ImagePreviewActivity.EXTRA_SHOW_CLOSE, close);
        intent.putExtra(ImagePreviewActivity.EXTRA_SHOW_DOWNLOAD, download);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    public void Q() {
        start();
    }

    private void reset() {
        context = null;
        image = null;
        imageList = null;
        index = 0;
        showClose = false;
        showDownload = false;
    }
}
