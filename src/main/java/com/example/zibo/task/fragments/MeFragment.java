/*
 * Drives the account screen, where one click handler sends each tap to order lists, wallet,
 * feedback, web pages, the version check, a service-phone dialog, sign-in or avatar change, and
 * several of these go through LoginUtil.checkLogin first. On every resume, once the login check
 * finishes, it fetches the profile, keeps the returned MeVo in curVo and on the application's
 * UserVo, and redraws the header through changeInfo. Changing the avatar is a chain of steps: an
 * action sheet, then the GalleryFinal camera or gallery, then a multipart upload of the first
 * chosen photo, then a second request that binds the returned path to the user and reloads the
 * image.
 */
package com.example.zibo.task.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.example.zibo.task.R;
import com.example.zibo.task.UI.dialog.ActionSheetDialog;
import com.example.zibo.task.UI.dialog.AlertDialog;
import com.example.zibo.task.activitys.FeedbackActivity;
import com.example.zibo.task.activitys.LoginActivity;
import com.example.zibo.task.activitys.OrderActivity;
import com.example.zibo.task.activitys.WalletActivity;
import com.example.zibo.task.activitys.WebViewActivity;
import com.example.zibo.task.app.MyApplication;
import com.example.zibo.task.base.BaseFragment;
import com.example.zibo.task.bean.BaseBean;
import com.example.zibo.task.bean.MeInfoBean;
import com.example.zibo.task.bean.ServicesBean;
import com.example.zibo.task.global.Config;
import com.example.zibo.task.inteface.MyCallBack;
import com.example.zibo.task.inteface.MyProgressCallBack;
import com.example.zibo.task.models.MeVo;
import com.example.zibo.task.models.UserVo;
import com.example.zibo.task.utils.ActivityUtil;
import com.example.zibo.task.utils.BitmapUtil;
import com.example.zibo.task.utils.CommonUtils;
import com.example.zibo.task.utils.ConstantsValue;
import com.example.zibo.task.utils.FileUtil;
import com.example.zibo.task.utils.LoginUtil;
import com.example.zibo.task.utils.ToastManager;
import com.example.zibo.task.utils.VersionUtil;
import com.example.zibo.task.utils.XUtil;
import com.example.zibo.task.view.CircleImageView;
import com.example.zibo.task.view.CustomProgressDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_me)
public class MeFragment extends BaseFragment {
    @ViewInject(R.id.btn_one)
    private Button buttonOne;
    @ViewInject(R.id.btn_two)
    private Button buttonTwo;
    @ViewInject(R.id.btn_three)
    private Button buttonThree;
    @ViewInject(R.id.btn_four)
    private Button buttonFour;
    @ViewInject(R.id.civ_head)
    private CircleImageView civ_head;
    @ViewInject(R.id.tv_total_yongjin)
    private TextView tv_total_yongjin;
    @ViewInject(R.id.tv_wallet)
    private TextView tv_wallet;
    @ViewInject(R.id.rl_sign)
    private LinearLayout rl_sign;
    @ViewInject(R.id.ll_wallet)
    private LinearLayout wallet;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    /**
     * Latest profile from the server, or null until the first successful fetch; changeInfo shows
     * placeholder values while it is null, and signHandler changes it in place.
     */
    private MeVo curVo;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    /**
     * xUtils injects this as the click handler for every listed id, and each id has its own case
     * below. An id added to the annotation without a matching case would do nothing.
     */
    @Event({R.id.btn_one,R.id.btn_two,R.id.btn_three,R.id.btn_four,R.id.rl_item1,R.id.rl_item2,R.id.rl_item3,R.id.rl_item4,
            R.id.ll_login,R.id.ll_wallet,R.id.rl_item6,R.id.rl_item7,R.id.civ_head,R.id.rl_sign})
    private void  onViewClick(View v){
        switch (v.getId()){
            case R.id.btn_one:
                // The four order buttons pass tab index 0 to 3 to OrderActivity as the "type"
                // extra.
                openOrderActivity(0);
                break;
            case R.id.btn_two:
                openOrderActivity(1);
                break;
            case R.id.btn_three:
                openOrderActivity(2);
                break;
            case R.id.btn_four:
                openOrderActivity(3);
                break;
            case R.id.civ_head:
                choosePic();
                break;
            case R.id.rl_sign:
                signHandler();
                break;
            case R.id.ll_login:
                ActivityUtil.goToActivity(context, LoginActivity.class);
                break;
            case R.id.ll_wallet:
                // The wallet opens only from the login check's onFinished callback, so navigation
                // waits for LoginUtil to finish.
                LoginUtil.checkLogin(context, new MyCallBack() {
                    @Override
                    public void onFinished() {
                        super.onFinished();
                        ActivityUtil.goToActivity(context, WalletActivity.class);
                    }
                });
                break;
            case R.id.rl_item1:
                openWebActivity(Config.BASEURL_SYSTEM + Config.GETINTRO,"软件介绍");
                break;
            case R.id.rl_item2:
                getServicesHandler();
                break;
            case R.id.rl_item3:
                LoginUtil.checkLogin(context, new MyCallBack() {
                    @Override
                    public void onFinished() {
                        super.onFinished();
                        ActivityUtil.goToActivity(context, FeedbackActivity.class);
                    }
                });

                break;
            case R.id.rl_item4:
                VersionUtil.checkVersion(context);
                break;
            case R.id.rl_item7:
                openWebActivity(Config.BASEURL_SYSTEM + Config.GETHEZUO,"商务合作");
                break;
            case R.id.rl_item6:
                // Logging out here only clears the application's isLogin flag and opens the login
                // screen; no other user state is touched in this class.
                MyApplication.getInstance().isLogin=false;
                ActivityUtil.goToActivity(context, LoginActivity.class);
                break;
        }
    }

    /**
     * type is final so the anonymous callback can capture it, and it reaches OrderActivity as the
     * int extra "type" only after the login check finishes.
     */
    private void openOrderActivity(final int type){
        LoginUtil.checkLogin(context, new MyCallBack() {
            @Override
            public void onFinished() {
                super.onFinished();
                Intent intent = new Intent(context,OrderActivity.class);
                intent.putExtra("type",type);
                startActivity(intent);
            }
        });

    }

    /**
     * Puts the URL under "webUrl" and the title under ConstantsValue.INTENT_TITLE; unlike the
     * other entries, no login check is made.
     */
    private void openWebActivity(String url,String title){
        Intent intent = new Intent(context,WebViewActivity.class);
        intent.putExtra("webUrl",url);
        intent.putExtra(ConstantsValue.INTENT_TITLE,title);
        startActivity(intent);
    }

    /**
     * 处理点击事件
     */
    @Override
    protected void processClick(final View v) {

    }


    /**
     * 获取服务电话
     */
    private void getServicesHandler(){
        // No query parameters are sent. On code 200 the returned value is shown in the confirm
        // dialog and passed to CommonUtils.call if the user taps the positive button; any other
        // code shows the server message as a toast.
        XUtil.Get(Config.BASEURL_SYSTEM + Config.GETSERVICES, null, new MyCallBack<ServicesBean>() {
            @Override
            public void onSuccess(final ServicesBean result) {
                super.onSuccess(result);
                if (result.getCode() == 200) {
                    new AlertDialog(context).builder().setTitle("联系客服").setMsg("是否呼叫\n"+result.getValue()).setPositiveButton("呼叫", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtils.call(context,result.getValue());
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                } else {
                    ToastManager.makeToast(context, result.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are left to the MyCallBack base class, so no dialog appears.
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * 获取个人信息
     */
    private void getMeInfoHandler(){
        // mob and identify from the application's UserVo identify the account; the profile,
        // sign-in and avatar requests all send the same pair.
        Map<String,String> map = new HashMap<>();
        map.put("mob",myApp.getUserVo().getMobile());
        map.put("identify",myApp.getUserVo().getIdentify());
        XUtil.Get(Config.BASEURL + Config.GETUSERINFO, map, new MyCallBack<MeInfoBean>() {
            @Override
            public void onSuccess(MeInfoBean result) {
                super.onSuccess(result);
                if (result.getCode() == 200) {
                    // The profile is stored both here and on the shared UserVo, so other code
                    // reading myApp.getUserVo() sees the same data.
                    curVo = result.getDatas();
                    myApp.getUserVo().setMeVo(curVo);
                    changeInfo();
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

    /**
     * 签到，成功后积分加2
     */
    private void signHandler(){
        Map<String,String> map = new HashMap<>();
        map.put("mob",myApp.getUserVo().getMobile());
        map.put("identify",myApp.getUserVo().getIdentify());
        XUtil.Get(Config.BASEURL + Config.SIGNIN, map, new MyCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                super.onSuccess(result);
                if (result.getCode() == 200) {
                    // On success the points are raised by 2 locally instead of being fetched
                    // again, for example from 10 to 12, and then the header is redrawn.
                    curVo.setPoints(curVo.getPoints() + 2);
                    changeInfo();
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
    public void onResume() {
        super.onResume();
        // Runs on every resume, and only after the login check completes, so coming back from
        // another screen refreshes the header.
        LoginUtil.checkLogin(context, new MyCallBack() {
            @Override
            public void onFinished() {
                super.onFinished();
                getMeInfoHandler();
            }
        });

    }

    /**
     * 更改头像和个人信息
     */
    private void changeInfo(){
       // With a profile, the view shows total coins, the wallet balance with a ￥ prefix, the
       // mobile number and the avatar. The avatar URL is BASEURL_IMG plus the stored path, and a
       // null or empty path falls back to the default head image. Without a profile, fixed zero
       // values and the not-logged-in label are shown.
       if(curVo!=null){
           tv_total_yongjin.setText(String.valueOf(curVo.getAllCoins()));
           tv_wallet.setText("￥"+curVo.getCoins());
           tv_phone.setText(myApp.getUserVo().getMobile());
           if(myApp.getUserVo().getAvatar()!=null&&!myApp.getUserVo().getAvatar().equals("")){
               x.image().bind(civ_head, Config.BASEURL_IMG+myApp.getUserVo().getAvatar(),BitmapUtil.getHeadFC());
           }else {
               civ_head.setImageResource(R.mipmap.img_no_head);
           }

       }else {
           tv_total_yongjin.setText("0");
           tv_phone.setText("未登录");
           tv_wallet.setText("￥0.0");
           civ_head.setImageResource(R.mipmap.img_no_head);
       }
    }


    /**
     * A new sheet is built on every choosePic call and stored here.
     */
    private ActionSheetDialog headSD;
    //选择图片
    private String[] photoData = {"拍照", "从相册选择"};
    /**
     * A value of 1 opens the camera and 2 opens the multi-select gallery; any other value does
     * nothing. Both paths use the application's functionConfig and the same result callback, so
     * they share the upload path.
     */
    ActionSheetDialog.OnSheetItemClickListener photoSheetItemClick = new ActionSheetDialog.OnSheetItemClickListener() {
        @Override
        public void onClick(int which) {
            if(which == 1){
                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, myApp.functionConfig, mOnHanlderResultCallback);
            }else if(which==2){
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, myApp.functionConfig, mOnHanlderResultCallback);
            }

        }
    };

    /**
     * Builds a fresh sheet with cancel-on-back and cancel-on-outside-touch turned off, adding one
     * item for each photoData entry in array order.
     */
    private void choosePic(){
        headSD = new ActionSheetDialog(context);
        headSD.builder();
        headSD.setCancelable(false);
        headSD.setCanceledOnTouchOutside(false);
        for (int i = 0;i<photoData.length;i++){
            headSD.addSheetItem(photoData[i], ActionSheetDialog.SheetItemColor.Blue, photoSheetItemClick);
        }
        headSD.show();
    }



    /**
     * The camera and gallery codes are passed to GalleryFinal, and the result callback does not
     * branch on the request code.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    private final int REQUEST_CODE_CROP = 1002;
    private final int REQUEST_CODE_EDIT = 1003;

    /**
     * Photo chosen most recently; uploadfile reads its path.
     */
    private PhotoInfo curInfo;

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Only the first entry is kept, even when the gallery allows several photos; the
            // upload starts right after.
            if(resultList!=null){
                curInfo = resultList.get(0);
            }
            uploadfile();
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Failures only show the library's message as a toast.
            ToastManager.makeToast(context,errorMsg);
        }
    };


    private CustomProgressDialog uploadDialog;
    /**
     * Posts a multipart form with a generated file name as "name" and the file as "imgsrc" with
     * type image/jpg. If FileUtil returns null, the request still goes out without those two
     * parts. On code 200 the response datas (the stored image path) goes to updateAvatarHandler.
     */
    private void uploadfile(){
        String url = "http://203.0.113.10/api.php?c=public&a=upload";
        RequestParams params = new RequestParams(url);
        File file = FileUtil.createNewFile(curInfo.getPhotoPath());
        if(file!=null){
            params.addBodyParameter("name", BitmapUtil.getPhotoFileName());
            params.addBodyParameter("imgsrc", file,"image/jpg");
        }
        x.http().post(params, new MyProgressCallBack<BaseBean>() {

            @Override
            public void onSuccess(BaseBean result) {
                super.onSuccess(result);
                if(result.getCode()==200){
                    updateAvatarHandler(result.getDatas());
                    ToastManager.makeToast(context,result.getMessage());
                }else{
                    ToastManager.makeToast(context,result.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                super.onLoading(total, current, isDownloading);
                // The dialog is created once per fragment and shown on every progress callback;
                // onFinished dismisses it after both success and error.
                if(uploadDialog==null){
                    uploadDialog = new CustomProgressDialog(context, "正在上传......");
                }
                uploadDialog.show();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if(uploadDialog!=null){
                    uploadDialog.dismiss();
                }
            }
        });
    }

    /**
     * 修改头像绑定到用户信息上
     */
    private void updateAvatarHandler(final String url){
        // Sends the uploaded path as "avatar". On code 200 the shared UserVo gets the new path and
        // the image is bound again, so later changeInfo calls show it too.
        Map<String,String> map = new HashMap<>();
        map.put("mob",myApp.getUserVo().getMobile());
        map.put("identify",myApp.getUserVo().getIdentify());
        map.put("avatar",url);
        XUtil.Get(Config.BASEURL + Config.UPDATEAVATAR, map, new MyCallBack<BaseBean>() {

            @Override
            public void onSuccess(BaseBean result) {
                super.onSuccess(result);
                if(result.getCode()==200){
                    UserVo vo = myApp.getUserVo();
                    vo.setAvatar(url);
                    x.image().bind(civ_head, Config.BASEURL_IMG+myApp.getUserVo().getAvatar(),BitmapUtil.getHeadFC());
                }else{
                    ToastManager.makeToast(context,result.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }
}
