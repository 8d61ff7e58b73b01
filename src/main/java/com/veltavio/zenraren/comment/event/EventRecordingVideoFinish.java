package com.veltavio.zenraren.comment.event;

/**
 * EventBus 短视频录制完成通知
 */
public class EventRecordingVideoFinish {}
