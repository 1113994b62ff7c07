package com.torvavel.call.show.util;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 音频时长读取
 *
 */
 public class MediaDurationReader {
       // 获取音频文件的时长
     public static int getAudioDuration(String audioFilePath) {
         // Returns 0 when the file cannot be read. The player is released before returning.
         MediaPlayer mediaPlayer = new MediaPlayer();
         int duration = 0;
         try {
             mediaPlayer.setDataSource(audioFilePath);
             mediaPlayer.prepare();
             duration = mediaPlayer.getDuration();
         } catch (IOException e) {
             e.printStackTrace();
         }
         mediaPlayer.release();
         return duration;
     }
 }
