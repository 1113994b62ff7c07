package com.torvavel.call.show.entity;

/** Posted on EventBus when every screen is to stop its playback. */
public class StopAudioEvent {
}
