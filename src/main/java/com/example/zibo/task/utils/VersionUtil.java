/*
 * Checks the server for a newer app version and, if one is offered, downloads and installs it.
 * checkVersion sends the current version. A 200 reply opens a progress dialog filled from the
 * returned version data and starts the download into FileUtil.ROOT. The dialog is updated as bytes
 * arrive and closed when the download finishes, and on success the APK is handed to the installer.
 */
package com.example.zibo.task.utils;

import android.content.Context;
import android.net.Uri;

import com.example.zibo.task.UI.dialog.MyProgressBar;
import com.example.zibo.task.bean.VersionBean;
import com.example.zibo.task.global.Config;
import com.example.zibo.task.inteface.MyCallBack;
import com.example.zibo.task.inteface.MyProgressCallBack;
import com.example.zibo.task.models.VersionVo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VersionUtil {

    /**
     * Static so the download callbacks can reach the dialog; each successful check replaces it.
     */
    private static MyProgressBar downloadDialog;
    public static void checkVersion(final Context context   )
    {
        Map<String,String> map=new HashMap<>();
        map.put("version", AppHelper.getAppVersion(context));

        XUtil.Get(Config.BASEURL_VERSION + Config.GETNEW, map, new MyCallBack<VersionBean>() {
            @Override
            public void onSuccess(VersionBean result) {
                super.onSuccess(result);
                // Any code other than 200 only shows the server message. A 200 reply starts the
                // download right away, with no prompt in this method.
                if(result.getCode()!= 200)
                {
                    ToastManager.makeToast(context, result.getMessage());
                }
                else
                {
                    final VersionVo vo=result.getDatas();
                    downloadDialog =
                            new MyProgressBar(context);
                    downloadDialog.initDialog();
                    downloadDialog.updateData(vo);
                    XUtil.DownLoadFile(vo.getDownurl(), FileUtil.ROOT, new MyProgressCallBack<File>() {
                        @Override
                        public void onSuccess(File result) {
                            super.onSuccess(result);
                            // The install uses the fixed name zibotask.apk under FileUtil.ROOT,
                            // not the File passed to onSuccess.
                            Uri uri = Uri.parse(FileUtil.ROOT + "/zibotask.apk");
                            AppHelper.installApk(context, uri);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isDownloading) {
                            super.onLoading(total, current, isDownloading);
                            // Whole-number percentage by integer division, for example 512 of 2048
                            // bytes gives 51200 / 2048 = 25.
                            downloadDialog.setProgress((int) (current * 100 / total));
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            downloadDialog.colseDialog();
                        }
                    });

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }
}
