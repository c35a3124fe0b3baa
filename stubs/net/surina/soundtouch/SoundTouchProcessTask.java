package net.surina.soundtouch;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

/**
 * Stand-in for the processing task of SoundTouch's Android binding (net.surina.soundtouch, not
 * served here). The work is handed to the SoundTouch command-line tool (Debian's soundstretch),
 * so the output wav really has the new tempo and pitch. onCompleted runs on the main thread once
 * the output file is written.
 */
public class SoundTouchProcessTask extends AsyncTask<SoundTouchProcessTask.Parameters, Integer, Long> {

    private static final String TAG = "SoundTouchProcessTask";
    private static final String SOUNDSTRETCH = "/usr/bin/soundstretch";

    private final SoundTouchProcessCallBack callBack;

    public SoundTouchProcessTask(SoundTouchProcessCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 处理参数：tempo 为速率（1.0 不变），pitch 为半音数（0 不变）
     */
    public class Parameters {
        public String inFileName;
        public String outFileName;
        public float tempo;
        public float pitch;
    }

    @Override
    protected Long doInBackground(Parameters... params) {
        Parameters p = params[0];
        // soundstretch 的 -tempo 是百分比变化：速率 1.5 -> +50%
        String tempo = String.format(Locale.US, "-tempo=%.2f", (p.tempo - 1f) * 100f);
        String pitch = String.format(Locale.US, "-pitch=%.2f", p.pitch);
        try {
            Process process = new ProcessBuilder(SOUNDSTRETCH, p.inFileName, p.outFileName, tempo, pitch)
                    .redirectErrorStream(true)
                    .start();
            // 读完工具的输出，免得它因管道写满而停住
            InputStream out = process.getInputStream();
            byte[] buffer = new byte[1024];
            while (out.read(buffer) != -1) {
            }
            int code = process.waitFor();
            if (code == 0 && new File(p.outFileName).exists()) {
                return 0L;
            }
            Log.e(TAG, "soundstretch exit " + code + " for " + p.inFileName);
        } catch (Exception e) {
            Log.e(TAG, "soundstretch failed", e);
        }
        return -1L;
    }

    @Override
    protected void onPostExecute(Long result) {
        if (result == 0L && callBack != null) {
            callBack.onCompleted();
        }
    }
}
