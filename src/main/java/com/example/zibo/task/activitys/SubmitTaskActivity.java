/*
 * Collects a worker's answers for one task and posts them. The task arrives as a parcelable extra.
 * initData builds one title-plus-input row for each field with ftype 1, and if any other field
 * exists it shows a grid whose last cell is a placeholder add-picture tile. Tapping the grid opens
 * a two-item action sheet; the chosen photos go to the front of the grid and are uploaded one
 * request each, and each successful upload appends its returned value to imgsStr. On submit, every
 * field is encoded into one item string together with imgsStr and sent with the user's mobile and
 * identify values, and a 200 reply closes the screen.
 */
package com.example.zibo.task.activitys;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.example.zibo.task.R;
import com.example.zibo.task.UI.dialog.ActionSheetDialog;
import com.example.zibo.task.base.BaseActivity;
import com.example.zibo.task.base.BaseViewHolder;
import com.example.zibo.task.base.CommonAdapter;
import com.example.zibo.task.bean.BaseBean;
import com.example.zibo.task.global.Config;
import com.example.zibo.task.inteface.MyCallBack;
import com.example.zibo.task.inteface.MyProgressCallBack;
import com.example.zibo.task.models.TFieldVo;
import com.example.zibo.task.models.TaskVo;
import com.example.zibo.task.utils.AppManager;
import com.example.zibo.task.utils.BitmapUtil;
import com.example.zibo.task.utils.CommonUtils;
import com.example.zibo.task.utils.FileUtil;
import com.example.zibo.task.utils.ToastManager;
import com.example.zibo.task.utils.XUtil;
import com.example.zibo.task.view.CustomProgressDialog;
import com.example.zibo.task.view.TopBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_submit_task)
public class SubmitTaskActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.tbv_title)
    private TopBarView tbv_title;
    @ViewInject(R.id.ll_step)
    private LinearLayout ll_step;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;
    @ViewInject(R.id.gv_imgs)
    private GridView gv_imgs;
    @ViewInject(R.id.ll_pic)
    private LinearLayout ll_pic;
    /**
     * Task being submitted; initData dereferences it, so the screen needs the "datas" extra.
     */
    private TaskVo curVo;
    /**
     * Input boxes in the same order as the ftype 1 fields of curVo, which submitTaskHandler relies
     * on when it walks the fields a second time.
     */
    private ArrayList<EditText> etArr;
    /**
     * Picked photos followed by pInfo, the add tile; it is only created when the task has a field
     * whose ftype is not 1.
     */
    private ArrayList<PhotoInfo> imgList;
    private CommonAdapter<PhotoInfo> imgAdapter;
    /**
     * Placeholder cell with id 0 and defaultImg as its path; it stays last because picked photos
     * are inserted at index 0.
     */
    private PhotoInfo pInfo = new PhotoInfo();
    private String defaultImg = "assets://ic_upload_img.png";
    private String[] photoData = {
            "拍照", "从相册选择"
    };
    private ActionSheetDialog headSD;
    /**
     * Upload results, each followed by a comma, e.g. two uploads returning a and b give "a,b,".
     */
    private String imgsStr = "";
    /**
     * Request codes handed to GalleryFinal; the result callback receives the code but does not
     * branch on it.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    private final int REQUEST_CODE_CROP = 1002;
    private final int REQUEST_CODE_EDIT = 1003;
    private CustomProgressDialog uploadDialog;

    @Override
    protected void initView() {
        // Fills the @ViewInject fields and binds the @Event handler from the annotations in this
        // class.
        x.view().inject(this);
        Intent intent = getIntent();
        if (intent != null) {
            curVo = intent.getParcelableExtra("datas");
        }
    }

    @Override
    protected void initData() {
        tbv_title.setActivity(this);
        tbv_title.setTitle("提交任务");
        pInfo.setPhotoId(0);
        pInfo.setPhotoPath(defaultImg);
        etArr = new ArrayList<>();
        boolean hasImg = false;
        // A text field (ftype 1) gets an inflated row; any other type only flags that the photo
        // grid is needed, so several image fields still share one grid and one imgsStr.
        for (TFieldVo vo : curVo.getTfield()) {
            if (vo.getFtype() == 1) {
                View mView = LayoutInflater.from(context).inflate(R.layout.adapter_task_submit, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                ll_step.addView(mView, layoutParams);
                TextView tv = mView.findViewById(R.id.tv_title);
                // The EditText is kept in etArr instead of being looked up later, because every
                // inflated row uses the same view ids.
                etArr.add(mView.findViewById(R.id.et_content));
                tv.setText(vo.getName());
            } else {
                hasImg = true;
            }
        }
        if (hasImg) {
            imgList = new ArrayList<>();
            imgList.add(pInfo);
            // Each cell shows its photoPath, which for the add tile is the assets path.
            imgAdapter = new CommonAdapter<PhotoInfo>(context, R.layout.adapter_img, imgList) {
                @Override
                public void convert(BaseViewHolder holder, PhotoInfo model) {
                    holder.setImage(R.id.iv_img, model.getPhotoPath(), CommonUtils.getDefaultImgOption());
                }
            };
            gv_imgs.setAdapter(imgAdapter);
            ll_pic.setVisibility(View.VISIBLE);
            gv_imgs.setOnItemClickListener(this);
            imgAdapter.notifyDataSetChanged();
        } else {
            ll_pic.setVisibility(View.GONE);
        }
    }

    @Event(R.id.btn_submit)
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submitTaskHandler();
                break;
        }
    }

    private void submitTaskHandler() {
        // Builds "id:value" pairs joined by "-", with no separator after the last field; e.g. text
        // field 5 answered "ok" followed by image field 6 with imgsStr "a,b," gives "5:ok-6:a,b,".
        StringBuffer itemStr = new StringBuffer();
        // etArr only holds the text fields, so it is indexed separately
        int etIndex = 0;
        for (int i = 0; i < curVo.getTfield().size(); i++) {
            TFieldVo vo = curVo.getTfield().get(i);
            if (vo.getFtype() == 1) {
                EditText et = etArr.get(etIndex++);
                if (i == curVo.getTfield().size() - 1) {
                    itemStr.append(vo.getId() + ":" + et.getText());
                } else {
                    itemStr.append(vo.getId() + ":" + et.getText() + "-");
                }
            } else {
                // Every non-text field receives the same imgsStr, since uploads are not tracked
                // per field.
                if (i == curVo.getTfield().size() - 1) {
                    itemStr.append(vo.getId() + ":" + imgsStr);
                } else {
                    itemStr.append(vo.getId() + ":" + imgsStr + "-");
                }
            }
        }

        Map<String, Object> map = new HashMap<>();
        map.put("mob", app.getUserVo().getMobile());
        map.put("identify", app.getUserVo().getIdentify());
        map.put("tid", curVo.getId());
        map.put("item", itemStr);
        // On a 200 code the top activity in AppManager is finished before the toast; other codes
        // keep the screen open and only show the server message, and errors are left to
        // MyCallBack.
        XUtil.Post(Config.BASEURL_TASK + Config.POSTTASK, map, new MyCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                super.onSuccess(result);
                if (result.getCode() == 200) {
                    AppManager.getAppManager().finishActivity();
                    ToastManager.makeToast(context, result.getMessage());
                } else {
                    ToastManager.makeToast(context, result.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // imgList also holds the add tile, so a size of 4 means three photos are already present.
        if (imgList.size() >= 4) {
            ToastManager.makeToast(this, "最多只能上传三张图片");
        } else {
            choosePic();
        }

    }

    /**
     * Posts one photo as a multipart body with a generated name and the file as image/jpg; only a
     * 200 reply adds its datas value to imgsStr, so a failed upload contributes nothing to the
     * submitted item string.
     */
    private void uploadfile(PhotoInfo info) {
        String url = "http://203.0.113.10/api.php?c=public&a=upload";
        RequestParams params = new RequestParams(url);
        File file = FileUtil.createNewFile(info.getPhotoPath());
        if (file != null) {
            params.addBodyParameter("name", BitmapUtil.getPhotoFileName());
            params.addBodyParameter("imgsrc", file, "image/jpg");
        }
        x.http().post(params, new MyProgressCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                super.onSuccess(result);
                if (result.getCode() == 200) {
                    imgsStr += result.getDatas() + ",";
                    ToastManager.makeToast(context, result.getMessage());
                } else {
                    ToastManager.makeToast(context, result.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                super.onLoading(total, current, isDownloading);
                // The dialog is created on the first progress callback and reused by later
                // uploads; onFinished dismisses it.
                if (uploadDialog == null) {
                    uploadDialog = new CustomProgressDialog(context, "正在上传......");
                }
                uploadDialog.show();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (uploadDialog != null) {
                    uploadDialog.dismiss();
                }
            }
        });
    }

    /**
     * Maps the sheet position to the camera (1) or to multi-select gallery (2), both reporting to
     * mOnHanlderResultCallback.
     */
    private ActionSheetDialog.OnSheetItemClickListener photoSheetItemClick = new ActionSheetDialog.OnSheetItemClickListener() {
        @Override
        public void onClick(int which) {
            //有序号，从1开始
            if (which == 1) {
                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, app.functionConfig, mOnHanlderResultCallback);
            } else if (which == 2) {
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, app.functionConfig, mOnHanlderResultCallback);
            }
        }
    };

    /**
     * A new sheet is built on every tap, with back and outside-touch cancelling turned off and one
     * item per photoData entry in order, so item positions match the checks in
     * photoSheetItemClick.
     */
    private void choosePic() {
        headSD = new ActionSheetDialog(this);
        headSD.builder();
        headSD.setCancelable(false);
        headSD.setCanceledOnTouchOutside(false);
        for (int i = 0; i < photoData.length; i++) {
            headSD.addSheetItem(photoData[i], ActionSheetDialog.SheetItemColor.Blue, photoSheetItemClick);
        }
        headSD.show();
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                //最多三张图片，添加按钮留在最后
                resultList = resultList.subList(0, Math.min(resultList.size(), 4 - imgList.size()));
                // Inserting at index 0 keeps the add tile in the last cell.
                imgList.addAll(0, resultList);
                imgAdapter.notifyDataSetChanged();
                // Each kept photo is uploaded by its own asynchronous request, so imgsStr follows
                // the order replies arrive, not the grid order.
                for (PhotoInfo info : resultList) {
                    uploadfile(info);
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            ToastManager.makeToast(context, errorMsg);
        }
    };
}
