// Stand-in for the photo picker: the gallery gives the images in the public Pictures folder,
// the camera (a device) the newest image in DCIM. Answers at once, on the caller's thread.
package cn.finalteam.galleryfinal;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        List<File> files = images(Environment.DIRECTORY_PICTURES);
        files.sort(Comparator.comparing(File::getName));
        answer(requestCode, files, config.getMutiSelectMaxSize(), "相册里没有图片", callback);
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        List<File> files = images(Environment.DIRECTORY_DCIM);
        files.sort(Comparator.comparingLong(File::lastModified).reversed());
        answer(requestCode, files, 1, "没有拍到照片", callback);
    }

    private static List<File> images(String type) {
        List<File> list = new ArrayList<>();
        File[] files = Environment.getExternalStoragePublicDirectory(type).listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png)")) {
                list.add(f);
            }
        }
        return list;
    }

    private static void answer(int requestCode, List<File> files, int max, String none, OnHanlderResultCallback callback) {
        List<PhotoInfo> list = new ArrayList<>();
        // Takes the first max files in this sorted order without showing anything; GalleryFinal
        // itself opens a picker screen where the user chooses pictures up to that limit.
        for (int i = 0; i < files.size() && i < max; i++) {
            PhotoInfo info = new PhotoInfo();
            info.setPhotoId(i);
            info.setPhotoPath(files.get(i).getAbsolutePath());
            list.add(info);
        }
        if (list.isEmpty()) {
            callback.onHanlderFailure(requestCode, none);
        } else {
            callback.onHanlderSuccess(requestCode, list);
        }
    }
}
