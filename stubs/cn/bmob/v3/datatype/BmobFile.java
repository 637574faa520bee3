// Stand-in for the Bmob SDK's BmobFile: uploads copy the file into the local server's folder and get a file:// URL.
package cn.bmob.v3.datatype;

import android.os.Handler;
import android.os.Looper;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadBatchListener;
import cn.bmob.v3.listener.UploadFileListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BmobFile {
    private String url;
    private File localFile;

    public BmobFile() {
    }

    public BmobFile(File file) {
        localFile = file;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileUrl() {
        return url;
    }

    public File getLocalFile() {
        return localFile;
    }

    /** The server's files: the files folder in the data folder that the system property bmob.data.dir names. */
    private static File filesDir() {
        return new File(System.getProperty("bmob.data.dir", System.getProperty("java.io.tmpdir") + "/bmob-local"), "files").getAbsoluteFile();
    }

    private BmobException store() {
        File target = new File(filesDir(), UUID.randomUUID().toString().replace("-", "") + "_" + localFile.getName());
        try {
            filesDir().mkdirs();
            Files.copy(localFile.toPath(), target.toPath());
        } catch (IOException e) {
            return new BmobException(9015, "upload failed: " + e);
        }
        url = "file://" + target.getPath();
        return null;
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public void upload(UploadFileListener listener) {
        BmobException e = store();
        post(() -> listener.done(e));
    }

    /** Reports progress and the files done so far after each file, as the SDK does. */
    public static void uploadBatch(String[] paths, UploadBatchListener listener) {
        List<BmobFile> files = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        for (String path : paths) {
            BmobFile file = new BmobFile(new File(path));
            BmobException e = file.store();
            if (e != null) {
                post(() -> listener.onError(e.getErrorCode(), e.getMessage()));
                return;
            }
            files.add(file);
            urls.add(file.url);
            List<BmobFile> filesSoFar = new ArrayList<>(files);
            List<String> urlsSoFar = new ArrayList<>(urls);
            post(() -> {
                listener.onProgress(filesSoFar.size(), 100, paths.length, 100 * filesSoFar.size() / paths.length);
                listener.onSuccess(filesSoFar, urlsSoFar);
            });
        }
    }

    /** Deletes a file this server stored; any other URL is not found. */
    public void delete(UpdateListener listener) {
        File file = url != null && url.startsWith("file://") ? new File(url.substring(7)) : null;
        boolean deleted = file != null && filesDir().equals(file.getParentFile()) && file.delete();
        BmobException e = deleted ? null : new BmobException(101, "file not found: " + url);
        post(() -> listener.done(e));
    }
}
