/*
 * Shows the profile card of the user held by NetUtils, plus four entries that open other screens.
 * onCreateView inflates the layout once into the view field, reuses it on later calls, and binds
 * the widgets and click listeners each time. Profile data loads only when lazyLoad runs: initdata
 * asks the server for the user and fills in the name, company, title and avatar. The entry clicks
 * only start activities, and the profile card also logs one analytics event.
 */
package com.quavovo.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavovo.R;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.Tuser;
import com.quavovo.comm.GlideUrlWithToken;
import com.quavovo.fragment.MyBaseFragment;
import com.quavovo.util.NetUtils;
import com.quavovo.view.AvatarImageView;
import com.umeng.analytics.MobclickAgent;

public class FragmentMine extends MyBaseFragment {

    private int userId;
    private TextView txtUserName;
    private TextView txtCompanyName;
    private TextView txtzhiwei;
    private ImageView miv_tx;

    private Tuser mTuser;
    private AvatarImageView imgHeader;
    private RelativeLayout mRelativeLayout;
    private FrameLayout mfl_shezhi, mfl_about, mfl_yijian;

    private View viewMyCard;

    private View view = null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept across calls, so a later call returns the same widgets with
        // the text already filled in.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mine, null);
        }
        mfl_shezhi = (FrameLayout) view.findViewById(R.id.fl_shezhi);
        mfl_shezhi.setOnClickListener(setclick);
        mfl_about = (FrameLayout) view.findViewById(R.id.fl_about);
        mfl_about.setOnClickListener(set_about);

        mfl_yijian = (FrameLayout) view.findViewById(R.id.fl_yijian);
        mfl_yijian.setOnClickListener(set_yijian);

        mRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_minne);
        mRelativeLayout.setOnClickListener(myclick);

        txtUserName = (TextView) view.findViewById(R.id.txtUserName);
        txtCompanyName = (TextView) view.findViewById(R.id.addess);
        txtzhiwei = (TextView) view.findViewById(R.id.zhiwei);
        miv_tx = (ImageView) view.findViewById(R.id.iv_tx);
        // A View can have only one parent, so a cached view still attached to an earlier container
        // is detached first; otherwise adding it again would throw.
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }
        return view;

    }

    private void initdata() {
        // The id is read from the NetUtils user object at each load, so the card follows whatever
        // user that object holds at that moment.
        userId = NetUtils.getUserObject().get("userId").getAsInt();
        LinkEventAPIManager.getInstance(getActivity()).getTuser(userId, new JsonCallback<Tuser>() {
            @Override
            public void onFailure(String errMsg) {
            }

            @Override
            public void onSuccess(Tuser object) {
                mTuser = object;
                txtUserName.setText(mTuser.getUserName());
                txtCompanyName.setText(mTuser.getCompanyName());
                txtzhiwei.setText(mTuser.getTitle());
                // The avatar is loaded through GlideUrlWithToken from the image path joined with
                // the portrait path, falling back to the touxiang drawable when loading fails.
                Glide.with(getActivity())
                        .load(new GlideUrlWithToken(NetUtils.getImagePath() + mTuser.getPortrait()))
                        .asBitmap()
                        .error(R.drawable.touxiang)
                        .into(miv_tx);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void lazyLoad() {
        // Each call fetches the user again, so the card shows the server's current data rather
        // than a cached copy.
        initdata();
    }


    private View.OnClickListener setclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), ShezhiActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener set_about = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), AboutActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener set_yijian = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), Ideaactivity.class);
            intent.putExtra("TYPE", "yijian");
            startActivity(intent);
        }
    };

    private View.OnClickListener myclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), MineActivity.class);
            // Only this entry logs an analytics event before opening its screen.
            MobclickAgent.onEvent(getActivity(), "MyselfPersonalInfo");
            startActivity(intent);
        }
    };
}
