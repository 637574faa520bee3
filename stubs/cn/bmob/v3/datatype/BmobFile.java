// Stand-in for the Bmob SDK's BmobFile: uploads copy the file into the local server's folder, served over HTTP on this machine.
package cn.bmob.v3.datatype;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadBatchListener;
import cn.bmob.v3.listener.UploadFileListener;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BmobFile {
    private static HttpServer server;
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

    /** The server's files: the files folder in its data folder. */
    private static File filesDir() {
        return new File(Bmob.dataDir(), "files").getAbsoluteFile();
    }

    /**
     * The URL prefix of the server's files, served on the loopback address at the port that the
     * system property bmob.file.port names (default: any free port).
     */
    private static synchronized String filesUrl() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("bmob.file.port", 0)), 0);
            server.createContext("/files/", exchange -> {
                File file = new File(filesDir(), new File(exchange.getRequestURI().getPath()).getName());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/files/";
    }

    private BmobException store() {
        File target = new File(filesDir(), UUID.randomUUID().toString().replace("-", "") + "_" + localFile.getName());
        try {
            filesDir().mkdirs();
            Files.copy(localFile.toPath(), target.toPath());
            url = filesUrl() + target.getName();
        } catch (IOException e) {
            return new BmobException(9015, "upload failed: " + e);
        }
        return null;
    }

    public void upload(UploadFileListener listener) {
        BmobException e = store();
        Bmob.post(() -> listener.done(e));
    }

    /** Reports progress and the files done so far after each file, as the SDK does. */
    public static void uploadBatch(String[] paths, UploadBatchListener listener) {
        List<BmobFile> files = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        for (String path : paths) {
            BmobFile file = new BmobFile(new File(path));
            BmobException e = file.store();
            if (e != null) {
                Bmob.post(() -> listener.onError(e.getErrorCode(), e.getMessage()));
                return;
            }
            files.add(file);
            urls.add(file.url);
            List<BmobFile> filesSoFar = new ArrayList<>(files);
            List<String> urlsSoFar = new ArrayList<>(urls);
            Bmob.post(() -> {
                // curPercent is always 100 here because each file is copied at once; the SDK
                // reports the current file's percent while it uploads.
                listener.onProgress(filesSoFar.size(), 100, paths.length, 100 * filesSoFar.size() / paths.length);
                listener.onSuccess(filesSoFar, urlsSoFar);
            });
        }
    }

    /** Deletes a file this server stored; any other URL is not found. */
    public void delete(UpdateListener listener) {
        boolean deleted;
        try {
            deleted = url != null && url.startsWith(filesUrl()) && new File(filesDir(), url.substring(filesUrl().length())).delete();
        } catch (IOException ex) {
            deleted = false;
        }
        BmobException e = deleted ? null : new BmobException(101, "file not found: " + url);
        Bmob.post(() -> listener.done(e));
    }
}
