/*
 * Holds the shared state of a Socket.IO meeting client. It lazily opens one socket with lifecycle
 * listeners, then builds small JSON requests and emits them under path-like event names. Session
 * state that the request builders read is cached in static fields: the logged-in user and token,
 * the selected meeting, the agenda array, the attendee list and the image server base. Emitters
 * that read meetingObject or userObject need those setters called first. Most emitters use mSocket
 * directly, so getSocket must have run first, or the request is only logged, not sent. Lookup
 * helpers scan the cached lists linearly, and two stream helpers fetch an image and read raw
 * bytes.
 */
package com.quavovo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quavovo.LinkEventApplication;
import com.quavovo.R;
import com.quavovo.bean.MeetUserList;
import com.quavovo.bean.MeetingList;
import com.quavovo.bean.WXUserInfo;
import com.quavovo.bean.lotteryinfor;
import com.quavovo.comm.Slider;
import com.orhanobut.logger.Logger;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetUtils {
    // socket event names
    public static String requestLogin = "/login";
    /**
     * Request names are emitted by the methods below. Of the response names, only
     * responseMeetingLeav is subscribed to here, in getSocket.
     */
    public static String responseLogin = "/login/result";
    public static String requestMeetingList = "/meeting/list";
    public static String responseMeetingList = "/meeting/list/result";
    public static String responseMeetingListAll = "/meeting/list/result/all";
    public static String responseMeetingListRecently = "/meeting/list/result/recently";
    public static String responseMeetingListMy = "/meeting/list/result/my";
    public static String requestRecommendList = "/meeting/recommend/list";
    public static String responseRecommendList = "/meeting/recommend/list/result";

    public static String requestMeetingInfo = "/meeting/get";
    public static String responseMeetingInfo = "/meeting/get/result";
    public static String requestAgendaList = "/meeting/agenda/list";
    public static String responseAgendaList = "/meeting/agenda/list/result";

    public static String requestMeetingUser = "/meeting/user/list";
    public static String responseMeetingUser = "/meeting/user/list/result";

    /**
     * Sent by sameScreen with the current page position; the switch event is sent by
     * sameScreenSwitch to turn automatic syncing on or off for one user.
     */
    public static String requestSameScreen = "/meeting/sync";
    public static String requestSameScreenSwitch = "/meeting/sync/switch";
    public static String responseSameScreen = "/meeting/sync/result";
    public static String responseMeetingcheckinresult = "/meeting/checkin/result";
    public static String requestMeetingEnter = "/meeting/enter";
    public static String responseMeetingEnter = "/meeting/enter/result";
    public static String responseMeetingLeav = "/meeting/leave";
    public static String requestAgendaSwitch = "/meeting/agenda/switch";
    public static String requestMeetingSign = "/meeting/checkin";
    public static String responseMeetingSign = "/meeting/sign/result";
    public static String requestMeetingStart = "/meeting/going";
    public static String responseMeetingStart = "/meeting/going/result";
    public static String requestMeetingEnd = "/meeting/end";
    public static String responseMeetingEnd = "/meeting/end/result";
    public static String responseMeetingRefresh = "/meeting/refresh";
    public static String responseMeetingRefresht = "/meeting/update/refresh";
    public static String responseMeetingAgendaRefresh = "/meeting/agenda/sync/result";

    /**
     * One event for all four lottery senders; they differ only in what, if anything, is put under
     * "data".
     */
    public static String requestMeetingLottery = "/meeting/lottery";

    /**
     * Created lazily in getSocket and dropped in resetSocket. Most emitters call mSocket.emit
     * directly, so before the first getSocket the null socket throws a NullPointerException inside
     * their try block, and the request is only logged.
     */
    private static Socket mSocket;
    /**
     * Set through setUserObject; emitters read an int "userId" from it, so a missing or
     * non-numeric field makes the request fail inside its try block.
     */
    private static JsonObject userObject;
    private static String imageServiceUrl;
    /**
     * Currently selected meeting; its id is the "meetingId" of every emitter except sameScreen,
     * getMeetingInfo and getAgendaList.
     */
    private static MeetingList.ListBean meetingObject;
    private static WXUserInfo wxuserObject;
    /**
     * Agenda objects with "agendaId", "agendaType" and a "meetingAgendaAtts" array; getAgenda,
     * getFirstIssueAgenda, getAttachment and agendaSwitch scan it and throw if it was never set.
     */
    private static JSONArray agendaArray;
    private static String rootPath;
    private static List<MeetUserList> userArray;
    /**
     * Copied out of userObject in setUserObject; only EntryMeeting and the lottery requests send
     * it.
     */
    private static String token;

    /**
     * Overwritten by each getPosterUrl call; getWelcomUrl uses a local list instead.
     */
    private static List<MeetingList.ListBean.MeetAttsBean> atts;

    private static JSONObject tpmeetingroom;
    /**
     * Created once and handed out by reference from getSigninScanMap, so callers share and mutate
     * the same map; nothing in this class writes to it.
     */
    private static Map signinScanMap = new HashMap();

    /**
     * Listeners are registered before connect() so the first connect or error event is not missed.
     * If serverUrl is malformed, mSocket stays null, null is returned, and the next call tries
     * again.
     */
    public static Socket getSocket() {
        if (mSocket == null) {
            try {
                mSocket = IO.socket(EventUtils.serverUrl);
                mSocket.on("connect", onConnect);
                mSocket.on("disconnect", onDisconnect);
                mSocket.on("connect_error", onConnectError);
                mSocket.on("connect_timeout", onConnectTimeout);
                mSocket.on("reconnect", onReconnect);
                mSocket.on("message", onMessage);
                mSocket.on(responseMeetingLeav, onMeetingLeav);
                mSocket.connect();
                Log.d("eventview", "socket init");
            } catch (URISyntaxException e) {
                Log.d("eventview", "socket io error");
            }
        }
        return mSocket;
    }

    /**
     * Forces a fresh connection with freshly registered listeners.
     */
    public static void resetSocket() {
        if (mSocket != null) {
            // Removing every listener before disconnect keeps this deliberate disconnect from
            // reaching onDisconnect, so no network-lost toast is shown.
            mSocket.off();
            mSocket.disconnect();
            // Without clearing the field, getSocket would hand back the disconnected instance
            // instead of building a new one.
            mSocket = null;
        }
        mSocket = getSocket();
    }

    /**
     * Needs meetingObject, a userObject with "userId", and the socket. putOpt skips null values,
     * so a null token leaves the "token" key out of the request instead of sending null.
     */
    public static void EntryMeeting() {
        JSONObject request = new JSONObject();
        try {
            request.putOpt("meetingId", meetingObject.getMeetingId());
            request.putOpt("userId", userObject.get("userId").getAsInt());
            request.putOpt("token",token);
            mSocket.emit(requestMeetingEnter, request);
            Log.i("eventview", "EntryMeeting:" + request.toString());
        } catch (Exception e) {
            Log.d("eventview", "getCurrentMeeting:", e);
        }
    }

    /**
     * Sends only the action with the meeting id and token; the overloads below add a "data"
     * payload.
     */
    public static void lotterymetting(String Action) {
        JSONObject request = new JSONObject();
        try {
            request.putOpt("meetingId", meetingObject.getMeetingId());
            request.putOpt("action", Action);
            request.putOpt("token",token);
            mSocket.emit(requestMeetingLottery, request);
            Logger.d(request);
        } catch (Exception e) {
            Log.d("eventview", "lotterymetting:", e);
        }
    }

    /**
     * Same as lotterymetting, with the winners array nested under "data".
     */
    public static void lotterymettings(String Action, JSONArray winners) {
        JSONObject request = new JSONObject();
        try {
            request.putOpt("meetingId", meetingObject.getMeetingId());
            request.putOpt("action", Action);
            request.putOpt("token",token);
            request.putOpt("data",winners);
            mSocket.emit(requestMeetingLottery, request);
            Logger.d(request);
        } catch (Exception e) {
            Log.d("eventview", "lotterymetting:", e);
        }
    }
    /**
     * Uses put rather than putOpt, so a null obj removes any "data" key instead of being skipped
     * silently, with the same result.
     */
    public static void lotterymettingnumber(String Action, JSONObject obj) {
        JSONObject request = new JSONObject();
        try {
            request.put("meetingId", meetingObject.getMeetingId());
            request.put("action", Action);
            request.put("token",token);
            request.put("data", obj);
            mSocket.emit(requestMeetingLottery, request);
            Logger.d(new Gson().toJson(request));
        } catch (Exception e) {
            Log.d("eventview", "lotterymetting:", e);
        }
    }

    public static void lotterymettingjxname(String Action, lotteryinfor.DataBean prize) {
        JSONObject request = new JSONObject();
        try {
            request.putOpt("meetingId", meetingObject.getMeetingId());
            request.putOpt("action", Action);
            request.putOpt("token",token);
            // The prize bean goes through Gson to JSON text and is then parsed into an org.json
            // object, so it nests as a real object under "data" rather than as a quoted string.
            request.putOpt("data",new JSONObject(new Gson().toJson(prize)));
            mSocket.emit(requestMeetingLottery, request);
            Logger.d(request);
        } catch (Exception e) {
            Log.d("eventview", "lotterymetting:", e);
        }
    }
    /**
     * All ids come from the slider, so this works without a selected meeting and sends no token.
     */
    public static void sameScreen(Slider slider) {
        JSONObject request = new JSONObject();
        try {
            request.putOpt("meetingId", slider.meetingId);
            request.putOpt("agendaId", slider.agendaId);
            request.putOpt("attachmentId", slider.attachmentId);
            request.putOpt("pageIndex", slider.pageIndex);
            mSocket.emit(requestSameScreen, request);
            Log.i("eventview", "sameScreen:" + request.toString());
        } catch (Exception e) {
            Log.e("eventview", "sameScreen:", e);
        }
    }

    /**
     * Reports whether the logged-in user follows the shared screen automatically in the current
     * meeting.
     */
    public static void sameScreenSwitch(boolean sync) {
        JSONObject request = new JSONObject();
        try {
            request.putOpt("meetingId", meetingObject.getMeetingId());
            request.putOpt("autoSync", sync);
            request.putOpt("userId", userObject.get("userId").getAsInt());
            mSocket.emit(requestSameScreenSwitch, request);
            Log.i("eventview", "sameScreenSwitch:" + request.toString());
        } catch (Exception e) {
            Log.e("eventview", "sameScreenSwitch", e);
        }
    }

    /**
     * Switches to an agenda and opens its first attachment. If the agenda is not in agendaArray,
     * has no "meetingAgendaAtts", or that array is empty, the lookup throws, the exception is
     * logged, and nothing is emitted.
     */
    public static void agendaSwitch(int agendaId) {
        JSONObject request = new JSONObject();
        try {
            request.putOpt("meetingId", meetingObject.getMeetingId());
            request.putOpt("agendaId", agendaId);
            // optString turns the id into text: for
            // {"agendaId":5,"meetingAgendaAtts":[{"attachmentId":12}]}, agendaSwitch(5) sends
            // attachmentId "12" as a string.
            request.putOpt("attachmentId", getAgenda(agendaId).optJSONArray("meetingAgendaAtts").getJSONObject(0).optString("attachmentId"));
            request.putOpt("changeAgenda", true);
            mSocket.emit(requestAgendaSwitch, request);
            Log.i("eventview", "agendaSwitch:" + request.toString());
        } catch (Exception e) {
            Log.e("eventview", "agendaSwitch:", e);
        }
    }

    /**
     * Paged list request for the logged-in user; range is passed through unchanged. A null user
     * object throws inside the try block, so nothing is sent.
     */
    public static void getMeetingList(String range, int curPage, int pageSize) {
        JSONObject request = new JSONObject();
        try {
            request.putOpt("userId", getUserObject().get("userId").getAsInt());
            request.putOpt("currpage", curPage);
            request.putOpt("pagesize", pageSize);
            request.putOpt("range", range);
            mSocket.emit(requestMeetingList, request);
            Log.i("eventview", "getMeetingList:" + request.toString());
        } catch (Exception e) {
            Log.d("eventview", "getMeetingList:", e);
        }
    }

    public static void getRecommendList() {
        JSONObject request = new JSONObject();
        try {
            request.putOpt("userId", getUserObject().get("userId").getAsInt());
            mSocket.emit(requestRecommendList, request);
            Log.i("eventview", "getRecommendList:" + request.toString());
        } catch (Exception e) {
            Log.e("eventview", "getRecommendList:", e);
        }
    }

    /**
     * Takes the meeting id as a parameter, like getAgendaList, so it can run before
     * setMeetingObject.
     */
    public static void getMeetingInfo(int meetingId) {
        JSONObject request = new JSONObject();
        try {
            request.putOpt("meetingId", meetingId);
            mSocket.emit(requestMeetingInfo, request);
            Log.i("eventview", "getMeetingInfo" + request.toString());
        } catch (Exception e) {
            Log.d("eventview", "getMeetingInfo:", e);
        }
    }

    public static void getAgendaList(int meetingid) {
        JSONObject request = new JSONObject();
        try {
            request.putOpt("meetingId", meetingid);
            mSocket.emit(requestAgendaList, request);
            Log.i("eventview", "getAgendaList:" + request.toString());
        } catch (Exception e) {
            Log.d("eventview", "getAgendaList", e);
        }
    }

    /**
     * This and startMeeting and endMeeting send only the current meeting's id.
     */
    public static void getMeetingUser() {
        JSONObject request = new JSONObject();
        try {
            request.putOpt("meetingId", meetingObject.getMeetingId());
            mSocket.emit(requestMeetingUser, request);
            Log.i("eventview", "getMeetingUser:" + request.toString());
        } catch (Exception e) {
            Log.e("eventview", "getMeetingUser:", e);
        }
    }

    public static void startMeeting() {
        JSONObject request = new JSONObject();
        try {
            request.putOpt("meetingId", meetingObject.getMeetingId());
            mSocket.emit(requestMeetingStart, request);
            Log.i("eventview", "startMeeting:" + request.toString());
        } catch (Exception e) {
            Log.e("eventview", "startMeeting:", e);
        }
    }

    public static void endMeeting() {
        JSONObject request = new JSONObject();
        try {
            request.putOpt("meetingId", meetingObject.getMeetingId());
            mSocket.emit(requestMeetingEnd, request);
            Log.i("eventview", "endMeeting:" + request.toString());
        } catch (Exception e) {
            Log.e("eventview", "endMeeting:", e);
        }
    }

    /**
     * Unlike the other emitters, it goes through getSocket(), so it creates and connects the
     * socket if none exists. The userId is the scanned attendee passed in, not the logged-in user.
     */
    public static void meetingScan(int userId) {
        JSONObject request = new JSONObject();
        try {
            request.putOpt("userId", userId);
            request.putOpt("meetingId", meetingObject.getMeetingId());
            getSocket().emit(requestMeetingSign, request);
            Log.i("eventview", "meetingScan:" + request.toString());
        } catch (Exception e) {
            Log.d("eventview", "meetingScan:" + e);
        }
    }

    public static JsonObject getUserObject() {
        return NetUtils.userObject;
    }

    /**
     * obj must contain "token". If it is missing, get returns null and the NullPointerException
     * reaches the caller after userObject has already been replaced, so the old token stays paired
     * with the new user.
     */
    public static void setUserObject(JsonObject obj) {
        NetUtils.userObject = obj;
        token=obj.get("token").getAsString();
        Log.e("token+7878", "token updated");
    }

    public static void setwxUserObject(WXUserInfo obj) {
        NetUtils.wxuserObject = obj;
    }

    public static WXUserInfo getwxUserObjec() {
        return NetUtils.wxuserObject;
    }

    public static MeetingList.ListBean getMeetingObject() {
        return meetingObject;
    }

    public static void setMeetingObject(MeetingList.ListBean object) {
        NetUtils.meetingObject = object;
    }

    /**
     * Returns the live shared map, not a copy.
     */
    public static Map getSigninScanMap() {
        return NetUtils.signinScanMap;
    }

    public static void setMeetingUser(List<MeetUserList> mMeetUserLists) {
        NetUtils.userArray = mMeetUserLists;
    }

    public static List<MeetUserList> getMeetingUsermy() {
        return NetUtils.userArray;
    }

    public static String getToken() {
        return NetUtils.token;
    }

    public static JSONArray getAgendaArray() {
        return NetUtils.agendaArray;
    }

    public static void setAgendaArray(JSONArray agendaArray) {
        NetUtils.agendaArray = agendaArray;
    }

    /**
     * Linear scan where the first match wins, or null if none. optInt reads a missing "agendaId"
     * as 0, so getAgenda(0) matches the first agenda that lacks an id. A non-object element makes
     * optJSONObject return null and the scan throw.
     */
    public static JSONObject getAgenda(long agendaId) {
        for (int i = 0; i < NetUtils.agendaArray.length(); i++) {
            if (NetUtils.agendaArray.optJSONObject(i).optInt("agendaId") == agendaId) {
                return NetUtils.agendaArray.optJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Returns the first agenda in array order whose "agendaType" is "issue", or null.
     */
    public static JSONObject getFirstIssueAgenda() {
        for (int i = 0; i < NetUtils.agendaArray.length(); i++) {
            if (NetUtils.agendaArray.optJSONObject(i).optString("agendaType").equals("issue")) {
                return NetUtils.agendaArray.optJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Searches every agenda's attachments and returns the first with a matching id. Agendas
     * without a "meetingAgendaAtts" array are skipped.
     */
    public static JSONObject getAttachment(long attachmentId) {
        for (int i = 0; i < NetUtils.agendaArray.length(); i++) {
            JSONArray atts = NetUtils.agendaArray.optJSONObject(i).optJSONArray("meetingAgendaAtts");
            if (atts != null) {
                for (int j = 0; j < atts.length(); j++) {
                    if (atts.optJSONObject(j).optInt("attachmentId") == attachmentId) {
                        return atts.optJSONObject(j);
                    }
                }
            }
        }
        return null;
    }

    /**
     * The loop does not stop at a match, so the last "poster" attachment wins. With none, "" is
     * returned. Base and filePath are joined with no separator added, and a null file type throws
     * out to the caller.
     */
    public static String getPosterUrl(MeetingList.ListBean object) {
        String url = "";
        atts=object.getMeetAtts();
        for (int i = 0; i < atts.size(); i++) {
            MeetingList.ListBean.MeetAttsBean attListBean = atts.get(i);
            if (attListBean.getMeetingFileType().equals("poster")) {
                url = getImagePath() + attListBean.getFilePath();
            }
        }
        return url;
    }

    /**
     * Same scan for the "welcome" file type: last match wins, "" if none.
     */
    public static String getWelcomUrl(MeetingList.ListBean object) {
        String url = "";
        List<MeetingList.ListBean.MeetAttsBean> atts = object.getMeetAtts();
        for (int i = 0; i < atts.size(); i++) {
            MeetingList.ListBean.MeetAttsBean attListBean = atts.get(i);
            if (attListBean.getMeetingFileType().equals("welcome")) {
                url = getImagePath() + attListBean.getFilePath();
            }
        }
        return url;
    }

    /**
     * Example: userId 42 gives the image base followed by "/users/42.png"; a null base turns into
     * the text "null" at the front.
     */
    public static String getQRUrl() {
        return imageServiceUrl + "/users/" + userObject.get("userId").getAsInt() + ".png";
    }

    /**
     * The assignment expression returns the value just stored.
     */
    public static String setImagePath(String path) {
        return NetUtils.imageServiceUrl = path;
    }

    public static String getImagePath() {
        return imageServiceUrl;
    }
    public static void setroomeeting(JSONObject room){
        tpmeetingroom=room;
    };
    public static JSONObject getroomeeting(){
       return tpmeetingroom;
    };
    /**
     * Returns the first attendee with the id, or null. It throws if setMeetingUser was never
     * called.
     */
    public static MeetUserList getMeetingUsers(int Userid) {
        for (int i = 0; i < userArray.size(); i++) {
            if (userArray.get(i).getUserId() == Userid) {
                return userArray.get(i);
            }
        }
        return null;
    }

    /**
     * An instance method, unlike the rest, so it needs a NetUtils object. It blocks on the network
     * and must run off the Android main thread. It returns null on any failure, or when
     * BitmapFactory cannot decode the data. Only the connect phase is capped at 6000 ms.
     */
    public Bitmap getURLimage(String url) {
        Bitmap bmp = null;
        try {
            URL myurl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myurl.openConnection();
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.connect();
            InputStream is = conn.getInputStream();
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }
    /**
     * Reads until read returns -1 and closes the input stream when done. I/O errors reach the
     * caller.
     */
    public static byte[] readStream(InputStream inputStream) throws Exception {
        //生成ByteArrayOutputStream对象
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            //通过ByteArrayOutputStream的write方法写入数据
            bout.write(buffer,0,len);
        }
        bout.close();
        inputStream.close();
        //使用ByteArrayOutputStream的toByteArray()方法返回字节数组
        return bout.toByteArray();
    }




    // all listeners
    private static Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("eventview", "Socket-Connect");
        }
    };
    /**
     * Shows a long toast on every disconnect delivered to this listener.
     */
    private static Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            ToastUtils.showLongToast(LinkEventApplication.getContext(), R.string.msg_net_disconnected);
            Log.d("eventview", "Socket-Disonnect");
        }
    };
    /**
     * Only logs the leave event; nothing else reacts to it here.
     */
    private static Emitter.Listener onMeetingLeav = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("eventview", "leav");
        }
    };

    private static Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("eventview", " Socket-Connect Error");
        }
    };
    private static Emitter.Listener onConnectTimeout = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("eventview", "Socket-Connect TimeOut");

        }
    };
    private static Emitter.Listener onReconnect = new Emitter.Listener() {

        @Override
        public void call(Object... args) {

            Log.d("eventview", "Socket-Reconnect");
        }
    };
    /**
     * Logs the first argument, so a message event with no arguments would throw here.
     */
    private static Emitter.Listener onMessage = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            Log.d("eventview", args[0].toString());
        }
    };

    

}
