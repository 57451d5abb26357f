/*
 * Shows one image full screen in a PhotoView, and which image depends on the "types" extra. For
 * "xiangq" and "meetinguser" the image comes straight from the "url" extra. For "mine" the current
 * user's profile is fetched from the server first, and its portrait is loaded. In every case the
 * PhotoView becomes the content view only after its image load has been started, and a tap on the
 * photo closes the screen.
 */
package com.quavovo.event;

import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.quavovo.R;
import com.quavovo.base.BaseAppActivity;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.Tuser;
import com.quavovo.comm.GlideUrlWithToken;
import com.quavovo.util.NetUtils;

import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class MineLookActivity extends BaseAppActivity {
    private PhotoView photoView;//用于显示头像
    private String url;//传递给 这个页面的所要显示照片的url
    private Tuser mTuser;
    private JSONObject meetingInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoView = new PhotoView(this);//初始化 PhotoView
        String types = getIntent().getStringExtra("types");//什么情况点击的这个图片，是我的头像还是其他，xiangq(详情)mine(我的头像)meetinguser（参会人列表）
        // A "types" value outside the three handled ones starts no load and never calls
        // setContentView.
        if (types.equals("mine")) {
            initdata();
        } else if (types.equals("xiangq")) {
            xiangq();
        } else if (types.equals("meetinguser")) {
            meetinguser();
        }
        // The listener is set on the PhotoView itself, so it also works in the "mine" case, where
        // the view becomes the content only later.
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });

    }

    /**
     * 参会人列表时，照片的显示
     */
    private void meetinguser() {
        url = getIntent().getStringExtra("url");
        // If this load fails, Glide shows the tpsb drawable instead of the photo.
        Glide.with(this).load(new GlideUrlWithToken(url))
                .error(R.drawable.tpsb)
                .into(photoView);//直接显示 就行了
        setContentView(photoView);
    }

    /**
     * 进入详情时 ，图片的显示
     */
    private void xiangq() {
        url = getIntent().getStringExtra("url");
        Glide.with(this).load(new GlideUrlWithToken(url))
                .error(R.drawable.tpsb)
                .into(photoView);//直接显示 就行了
        setContentView(photoView);
    }

    /**
     * 用于加载各种数据
     * userid用户id，再根据此userid拿到用户的个各种信息
     */
    private void initdata() {
        // Relies on a login having already stored the user JSON in NetUtils with an integer
        // "userId" field.
        int userid = NetUtils.getUserObject().get("userId").getAsInt();//登陆后直接从这里面取出userid
        LinkEventAPIManager.getInstance(this).getTuser(userid, new JsonCallback<Tuser>() {
            @Override
            public void onFailure(String errMsg) {

            }

            @Override
            public void onSuccess(Tuser user) {
                mTuser = user;//给model赋值
                // The portrait URL is NetUtils.getImagePath() with the portrait value appended
                // directly, so any separator must already be in one of the two parts.
                Glide.with(MineLookActivity.this).load(new GlideUrlWithToken(NetUtils.getImagePath() + mTuser.getPortrait()))
                        .asBitmap()
                        .into(photoView);//头像 填充
                // Until this success callback runs, the activity has no content view, and a
                // failure leaves it that way.
                setContentView(photoView);//设置显示内容
            }
        });
    }
}
