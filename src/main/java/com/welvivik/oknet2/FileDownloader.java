/*
 * Downloads a URL into a local file using OkHttp. downloadFile stores the target file on the
 * listener, enqueues the call through OknetHttpUtil and returns a handle for cancelling it. The
 * listener copies the body in 8 KB chunks and reports progress after each chunk. After the copy it
 * sends a final done report and calls onSuccess. A status outside 200–299 or a read/write error
 * goes to onFailure instead, and no done report is sent.
 */
package com.welvivik.oknet2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载文件到本地，回调在下载线程
 */
public class FileDownloader {

    public static OkNetCall downloadFile(String url, File file, DownloadFileProgressListener2 listener) {
        // The file has to be set before enqueue, because onResponse opens it on OkHttp's worker
        // thread.
        listener.file = file;
        Call call = OknetHttpUtil.newCall(new Request.Builder().url(url).build());
        call.enqueue(listener);
        return new OkNetCall(call);
    }

    public static abstract class DownloadFileProgressListener2 implements Callback {
        private File file;

        protected abstract void onSuccess(Call call, File file);

        public abstract void onProgress(long bytesRead, long contentLength, boolean done);

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The body is never read on this path, so closing the response here releases its
            // connection.
            if (!response.isSuccessful()) {
                response.close();
                onFailure(call, new IOException("HTTP " + response.code()));
                return;
            }
            // OkHttp gives -1 when the server sends no length, so onProgress may receive an
            // unknown total.
            long contentLength = response.body().contentLength();
            long bytesRead = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    bytesRead += n;
                    onProgress(bytesRead, contentLength, false);
                }
            } catch (IOException e) {
                onFailure(call, e);
                return;
            }
            // This is reached only when the whole copy finished without error. The done report
            // repeats the final byte count already sent with done set to false.
            onProgress(bytesRead, contentLength, true);
            onSuccess(call, file);
        }
    }
}
