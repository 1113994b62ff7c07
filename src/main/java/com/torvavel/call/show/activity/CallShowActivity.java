/*
 * Runs the incoming-call screen for a call that CallManager tracks, keyed by call ids carried in
 * the launching intent. CallShowLauncher.start packs the main id, the manager's other call id and
 * a foreground flag. Both initView and onNewIntent run parseIntent and then refreshCallView.
 * refreshCallView registers the state listener, loads the saved background as an image or a muted
 * looping video, and fills in the name line and the carrier and region line. If the main call is
 * gone, it moves to the sub call or exits. Answering, rejecting, any non-ringing state and onStop
 * all end the process through exitApp.
 */
package com.torvavel.call.show.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Build;
import android.provider.ContactsContract;
import android.telecom.Call;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import c.c.a.i0;

import com.bumptech.glide.Glide;
import com.torvavel.call.show.App;
import com.torvavel.call.show.util.PrefsHelper;
import com.torvavel.call.show.base.BaseActivity;
import com.torvavel.call.show.call.CallStateListener;
import com.torvavel.call.show.call.PhoneNumberHelper;
import com.torvavel.call.show.call.CallManager;
import com.torvavel.call.show.view.CustomVideoView;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

import kotlin.jvm.internal.Ref;

import ksjiooe.xin.skjew.R;

/**
 * Full-screen incoming-call view. It shows the caller's name, carrier and region over the chosen
 * background, and ends the whole process when the call stops ringing or the screen stops.
 */
public final class CallShowActivity extends BaseActivity {

	public static final CallShowLauncher Companion = new CallShowLauncher();

	public static final class CallShowLauncher {
		private CallShowLauncher() {}

		public final void start(Context context, String mainCallId, Boolean isForeground) {
				Intent intent = new Intent(context, CallShowActivity.class);

				// A non-activity context, such as a service, has no task to join, so startActivity
				// needs the new-task flag.
				if (!(context instanceof Activity)) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}

				intent.putExtra("extra_main_call_id", mainCallId);
				// The sub id is taken from CallManager at launch time. handleSubCallId falls back
				// to it when the main call is gone.
				intent.putExtra("extra_sub_call_id", CallManager.Companion.getInstance().getOtherCallId(mainCallId));
				intent.putExtra("extra_is_foreground", isForeground);
				context.startActivity(intent);
				System.out.println("actionStart");
		}
	}

	private HashMap viewCache;

	/**
	 * Starts empty, and parseIntent swaps a missing extra for empty. handleSubCallId only assigns
	 * a non-null sub id, so this field is never null.
	 */
	private String mainCallId = "";
	private String subCallId;
	/**
	 * Attached to the current main call on each refreshCallView.
	 */
	private CallStateListener callStateListener = new CallStateListener() {
		@Override
		public void onCallStateChanged(Call call, int state) {
			StringBuilder builder = new StringBuilder();
			builder.append("onCallStateChaned: ");
			builder.append(CallShowActivity.this.mainCallId);
			builder.append(", ");
			builder.append(CallShowActivity.this.subCallId);
			builder.append(" state = ");
			builder.append(state);
			System.out.println(builder.toString());
			// Only the ringing state keeps this screen alive; every other state ends the process.
			switch(state) {
				case Call.STATE_RINGING:
					return;
				default:
					CallShowActivity.this.exitApp();
			}
		}
	};

	@RequiresApi(Build.VERSION_CODES.M)
	private final void handleSubCallId() {
		// Example: main call A is gone and sub id B was passed. B becomes the main id, the sub id
		// is cleared, and the view is redrawn for B.
		if (this.subCallId != null) {
			this.setMainCallId(this.subCallId);
			this.subCallId = null;
			// This may call back into handleSubCallId. With the sub id now null, the second pass
			// either shows the call or exits, so the recursion stops.
			this.refreshCallView();
		} else {
			this.exitApp();
		}
	}

	// 退出程序
	private final void exitApp() {
		System.out.println("CallShow: exitApp");
		// The app-level exit runs before the process is killed, so whatever it does happens while
		// the process is still alive.
		App.getInstance().exit();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	private final void loadContactName(final String contactName) {
		// The number shows at once; the contact's name replaces it only when READ_CONTACTS is
		// granted and a contact matches.
		((TextView)this.findViewCached(R.id.tv_name)).setText(contactName);
		if (i0.f(this,  Manifest.permission.READ_CONTACTS))
		{
			// Holds the number as the fallback, so the UI update after the query shows the number
			// again when no contact matches.
			final Ref.ObjectRef<String> nameRef = new Ref.ObjectRef<>();
			nameRef.element = contactName;
			(new Thread(new Runnable() {
				@Override
				public final void run() {
					// The selection strips spaces in one comparison and hyphens in the other. A
					// stored number holding both, e.g. "12 34-56", matches neither form of
					// "123456".
					String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
					// 忽略号码中的空格和横线进行匹配
					Cursor cursor = CallShowActivity.this.getContentResolver().query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							projection,
							"REPLACE(data1, ?, ?)=? or REPLACE(data1, ?, ?)=?",
							new String[]{" ", "", contactName, "-", "", contactName},
							null
					);
					// Only the first matching row is used when several contacts share the number.
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							nameRef.element = cursor.getString(
									cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
							);
						}

						cursor.close();
					}

					// Views may only be changed on the UI thread, so the result is posted there
					// instead of being set from the query thread.
					CallShowActivity.this.runOnUiThread(new Runnable() {
						@Override
						public final void run() {
							TextView nameView = (TextView)CallShowActivity.this.findViewCached(R.id.tv_name);
							nameView.setText(nameRef.element);
						}
					});
				}
			})).start();
		}
	}

	@RequiresApi(Build.VERSION_CODES.M)
	@SuppressLint({"SetTextI18n"})
	private final void refreshCallView() {
		CallManager callManager = CallManager.Companion.getInstance();
		// A null call means the main id no longer refers to a live call, so control passes to
		// handleSubCallId.
		if (callManager.getCall(this.mainCallId) == null) {
			this.handleSubCallId();
		} else if (!Objects.equals(this.mainCallId, this.subCallId)) {
			// The empty default makes loadBackground do nothing when no background has been saved.
			String showPath = (new PrefsHelper(this, "myShow")).getValue("showPath", "");
			this.loadBackground(showPath);
			callManager.setCallHeld(this.mainCallId, false);
			callManager.addCallListener(this.mainCallId, this.callStateListener);
			final String number = callManager.getCallNumber(this.mainCallId);
			this.loadContactName(number);
			TextView addressView = (TextView)this.findViewCached(R.id.tv_address);
			PhoneNumberHelper helper = PhoneNumberHelper.INSTANCE;
			StringBuilder builder = new StringBuilder();
			builder.append(helper.getCarrierName(number));
			builder.append(" ");
			builder.append(helper.getGeoDescription(number));
			addressView.setText(builder.toString());
		}
	}

	private final void loadBackground(String path) {
		// Examples: a remote .../a.png loads as an image; a remote .../a.mp4 shows .../a.jpg as a
		// still and then plays the video; a local file plays only if its extension maps to a video
		// MIME type; a missing local file shows nothing.
		if (path.length() != 0) {
			if (path.startsWith("http")) {
				if (!path.endsWith(".mp4")) {
					Glide.with(this).load(path).into((ImageView)this.findViewCached(R.id.image_view));
					return;
				}

				Glide.with(this).load(path.replace(".mp4", ".jpg")).into((ImageView)this.findViewCached(R.id.image_view));
			} else {
				if (!(new File(path)).exists()) {
					return;
				}

				Glide.with(this).load(path).into((ImageView)this.findViewCached(R.id.image_view));
				// For /x/a.mp4 the extension is "mp4", which maps to video/mp4. An unknown
				// extension gives a null MIME type, and no video plays.
				String extension = MimeTypeMap.getFileExtensionFromUrl(path);
				String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
				if (mimeType == null || !mimeType.contains("video")) {
					return;
				}
			}

			this.playVideo(path);
		}
	}

	private final void playVideo(String path) {
		try {
			((CustomVideoView)this.findViewCached(R.id.video_view)).setVideoPath(path);
			((CustomVideoView)this.findViewCached(R.id.video_view)).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public final void onPrepared(MediaPlayer mp) {
					// The video plays muted. The still image stays visible until preparation
					// completes and is hidden only then.
					mp.setVolume(0.0F, 0.0F);
					CallShowActivity.this.findViewCached(R.id.image_view).setVisibility(View.GONE);
					((CustomVideoView)CallShowActivity.this.findViewCached(R.id.video_view)).start();
				}
			});
			((CustomVideoView)this.findViewCached(R.id.video_view)).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				// Seeking to 0 and starting again on completion loops the video for as long as the
				// screen lives.
				@Override
				public final void onCompletion(MediaPlayer mp) {
					((CustomVideoView)CallShowActivity.this.findViewCached(R.id.video_view)).seekTo(0);
					((CustomVideoView)CallShowActivity.this.findViewCached(R.id.video_view)).start();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private final void parseIntent(Intent intent) {
		if (intent != null) {
			String extra = intent.getStringExtra("extra_main_call_id");
			String callId;
			if (extra != null) {
				callId = extra;
			} else {
				callId = "";
			}

			// Goes through setMainCallId, so CallManager is also told of the new id.
			this.setMainCallId(callId);
			this.subCallId = intent.getStringExtra("extra_sub_call_id");
		}

	}

	private final void setMainCallId(String callId) {
		this.mainCallId = callId;
		CallManager.Companion.getInstance().onCallUpdate(this.mainCallId);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_call_show;
	}

	// 初始化
	@Override
	@RequiresApi(Build.VERSION_CODES.M)
	protected void initView() {
		System.out.println("CallShow: init");
		this.parseIntent(this.getIntent());
		this.refreshCallView();
		((QMUIAlphaTextView)this.findViewCached(R.id.btn_answer)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// The call action is issued before exitApp, so it runs before the process ends.
				CallManager.Companion.getInstance().answerCall(CallShowActivity.this.mainCallId);
				CallShowActivity.this.exitApp();
			}
		});
		((QMUIAlphaTextView)this.findViewCached(R.id.btn_reject)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				CallManager.Companion.getInstance().disconnectCall(CallShowActivity.this.mainCallId);
				CallShowActivity.this.exitApp();
			}
		});
	}

	/**
	 * Caches views by id. A null lookup is stored too, but since get then returns null, it is
	 * looked up again on the next call.
	 */
	public View findViewCached(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View view = (View)this.viewCache.get(id);
		if (view == null) {
			view = this.findViewById(id);
			this.viewCache.put(id, view);
		}

		return view;
	}

	@Override
	@RequiresApi(Build.VERSION_CODES.M)
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.parseIntent(intent);
		// Replaces both ids from the new intent and redraws the screen for them.
		this.refreshCallView();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the foreground, e.g. when another screen covers this one, also ends the process.
		this.exitApp();
	}
}
