package com.veltavio.zenraren.common.utils;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone to an AAC file in a given folder.
 */
public class AudioRecorder {

    /** Format 0: AAC in an MPEG-4 container. */
    public static final int FORMAT_AAC = 0;

    private MediaRecorder recorder;
    private File outputDir;
    private String fileName = "record.aac";
    private int format = FORMAT_AAC;
    private File outputFile;

    public void setOutputDir(File dir) {
        this.outputDir = dir;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public File getOutputFile() {
        return outputFile;
    }

    public String getOutputPath() {
        return outputFile == null ? null : outputFile.getPath();
    }

    /** Starts a new recording; false when the microphone could not be had. */
    public boolean startRecording() {
        stopRecording();
        outputFile = new File(outputDir, fileName);
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(format == FORMAT_AAC ? MediaRecorder.OutputFormat.MPEG_4 : MediaRecorder.OutputFormat.DEFAULT);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(outputFile.getPath());
            recorder.prepare();
            recorder.start();
            return true;
        } catch (IOException | RuntimeException e) {
            release();
            return false;
        }
    }

    public void stopRecording() {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any sound was taken: the file is unusable
            if (outputFile != null) outputFile.delete();
        }
        release();
    }

    /** Stops and deletes what was recorded. */
    public void discardRecording() {
        stopRecording();
        if (outputFile != null) outputFile.delete();
        outputFile = null;
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
