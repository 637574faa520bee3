// Stand-in for the Bmob SDK's UploadFileListener: reports the end of a file upload.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UploadFileListener {
    public abstract void done(BmobException e);
}
