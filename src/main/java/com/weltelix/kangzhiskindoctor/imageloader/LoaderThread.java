/*
 * Single worker for QueuedImageLoader. It waits on the loaderThread monitor until pending holds a
 * task, removes the oldest under that lock, then downloads baseUrl plus the task's url outside the
 * lock. The decoded bitmap (null for an empty body) and the remaining queue size travel back in
 * the LoadTask through resultHandler.
 */
package com.weltelix.kangzhiskindoctor.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.IOException;

final class LoaderThread extends Thread {
    final QueuedImageLoader owner;

    LoaderThread(QueuedImageLoader loader) {
        this.owner = loader;
    }

    @Override
    public final void run() {
        while (true) {
            // 阻塞等待
            LoadTask loadTask;
            synchronized (owner.loaderThread) {
                // A loop rather than an if, so a wake-up that finds the list empty, or an
                // interrupt, goes back to waiting.
                while (owner.pending.size() <= 0) {
                    try {
                        owner.loaderThread.wait();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
                // Tasks run oldest first.
                loadTask = (LoadTask) this.owner.pending.remove(0);
            }

            // 有加载任务则加载并通过Handler回调
            try {
                // The url is appended to baseUrl, so tasks hold relative paths.
                byte[] data = HttpUtil.downloadBytes(this.owner.baseUrl + loadTask.url);
                Bitmap bitmap = (data == null) ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                loadTask.bitmap = bitmap;
                // Number of tasks still queued after this one finished.
                loadTask.queueSize = this.owner.pending.size();
                Message msg = this.owner.resultHandler.obtainMessage(0, loadTask);
                this.owner.resultHandler.sendMessage(msg);
            } catch (IOException | RuntimeException ex) {
                // On failure no message is sent, so that task's callback does not run.
                ex.printStackTrace();
            }
        }
    }
}
