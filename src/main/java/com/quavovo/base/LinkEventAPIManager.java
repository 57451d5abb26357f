/*
 * Wraps each backend call of the event app in one method that builds the request, runs it through
 * the shared LinkEventAPIService on the RxJava io scheduler and hands the outcome to a
 * JsonCallback on the Android main thread. Callers get the one instance from getInstance. That
 * instance holds the application Context, a Gson that turns reply JSON into the bean types, and
 * the service obtained from LinkBaseAPIManager. Writes are sent as url-encoded FormBody fields and
 * reads pass plain arguments. A reply is either handed over raw, reduced to a status string, or
 * copied key by key into a bean. Errors emitted by the service's Observable reach onFailure as the
 * throwable's localized message, and several methods also judge the reply's success flag.
 */
package com.quavovo.base;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quavovo.bean.Dongtai;
import com.quavovo.bean.MeetAtts;
import com.quavovo.bean.MeetUserList;
import com.quavovo.bean.MeetingAgendaList;
import com.quavovo.bean.MeetingList;
import com.quavovo.bean.Operative;
import com.quavovo.bean.Tuser;
import com.quavovo.bean.WeiqdUserList;
import com.quavovo.bean.cacheAgendaList;
import com.quavovo.bean.enrollmebs;
import com.quavovo.bean.industry;
import com.quavovo.bean.lotterycacth;
import com.quavovo.bean.lotterydele;
import com.quavovo.bean.lotteryinfor;
import com.quavovo.bean.qiandao;
import com.quavovo.bean.strokeUserList;
import com.quavovo.bean.update;
import com.quavovo.bean.xingcuser;
import com.quavovo.comm.ToastManager;
import com.quavovo.util.EventUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Requests share no mutable state: each public method builds its own body and subscription, so
 * several calls can be in flight at once and their callbacks fire in whatever order the server
 * answers.
 */
public class LinkEventAPIManager {

	/**
	 * The single shared instance, created lazily by getInstance and held in a static field for as
	 * long as the class stays loaded.
	 */
	private static LinkEventAPIManager gAPIManager;
	/**
	 * Application Context captured in getInstance; used to obtain ToastManager in the lottery
	 * methods and the telephony service in checkloginlog.
	 */
	private Context mContext;

	/**
	 * Service interface whose methods each return an Observable for one endpoint; every network
	 * call in this class goes through it.
	 */
	private LinkEventAPIService mApiService;
	/**
	 * One Gson reused by every parser here; the anonymous TypeToken subclasses passed to it supply
	 * the generic element types that erasure would otherwise hide.
	 */
	private Gson mGson;

	private JSONObject mJsonRoot;

	// 构造函数
	private LinkEventAPIManager(Context ctx) {
		// The constructor is private, so instances come only from getInstance.
		mContext = ctx;

		mGson = new Gson();
		// Asks LinkBaseAPIManager for an implementation of LinkEventAPIService once, at
		// construction; later requests reuse it.
		mApiService = LinkBaseAPIManager.getInstance(mContext).getAPIService(LinkEventAPIService.class);
	}

	/**
	 * 得到APIManager的实例
	 * 
	 * @param ctx
	 *            传入Context
	 * @return 返回LinkEventAPIManager的实例对象
	 */
	public static LinkEventAPIManager getInstance(Context ctx) {
		// Lazy creation: only the first caller's Context is used, and later callers' ctx is
		// ignored.
		if (gAPIManager == null) {
			// getApplicationContext keeps the long-lived singleton from holding on to an Activity
			// that passed itself in.
			gAPIManager = new LinkEventAPIManager(ctx.getApplicationContext());
		}
		return gAPIManager;
	}

 

	/**
	 * The reply body is never read: any JSON reply counts as success and the callback gets the
	 * fixed text success; only an error from the Observable reaches onFailure.
	 */
	public void getvalidatecode(String  mobile, final JsonCallback<String> callback) {
		Observable<JsonObject> observable = mApiService.getvalidatecode(mobile);
		// subscribeOn runs the request on the io scheduler and observeOn moves both actions to the
		// main thread, so callbacks may touch views directly; every method below repeats this
		// chain.
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {
				callback.onSuccess("success");
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				// getLocalizedMessage may return null for throwables built without a message, so
				// onFailure can receive null here and in every other error action.
				callback.onFailure(throwable.getLocalizedMessage());

			}
		});

	}

	//获取用户信息
	public void getTuser(int id, final JsonCallback<Tuser> callback) {
		// The whole reply object maps onto Tuser by field name through Gson; no key is read by
		// hand.
		Observable<JsonObject> observable = mApiService.getTuser(id);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {

				Tuser mTuser = new Tuser();
				// Gson fills fields whose names match JSON keys; a key absent from the reply
				// leaves that field at its default.
				mTuser = mGson.fromJson(retObject, new TypeToken<Tuser>() {
				}.getType());

				callback.onSuccess(mTuser);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				callback.onFailure(throwable.getLocalizedMessage());

			}
		});

	}

	//详情页
	public void getOperative(final int meetid, final JsonCallback<Operative> callback) {
		// Copies the detail reply into Operative one key at a time, then lets Gson build its three
		// nested lists before the bean is delivered.
		Observable<JsonObject> observable = mApiService.getOperative(meetid);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {

				Operative mOperative = new Operative();

				// Every key read with get(...).getAs... is required: a missing key makes get
				// return null and the getAs call throw, RxJava hands that exception to the error
				// action below, and the caller sees onFailure instead of a partial bean.
				int userId = retObject.get("userId").getAsInt();
				mOperative.setUserId(userId);

				String belongIndustry = retObject.get("belongIndustry").getAsString();
				mOperative.setBelongIndustry(belongIndustry);

				String meetingFormat = retObject.get("meetingFormat").getAsString();
				mOperative.setMeetingFormat(meetingFormat);


				String meetingTel = retObject.get("meetingTel").getAsString();
				mOperative.setMeetingTel(meetingTel);

				String city = retObject.get("city").getAsString();
				mOperative.setCity(city);


				String content = retObject.get("content").getAsString();
				mOperative.setContent(content);

				int createTime = retObject.get("createTime").getAsInt();
				mOperative.setCreateTime(createTime);

				String meetingAddr = retObject.get("meetingAddr").getAsString();
				mOperative.setMeetingAddr(meetingAddr);

				// isOpen is the only scalar key guarded by has(), so when it is absent the
				// Operative keeps whatever value its constructor left.
				if (retObject.has("isOpen")) {
					String isOpen = retObject.get("isOpen").getAsString();
					mOperative.setIsOpen(isOpen);
				}

				String isPubliced = retObject.get("isPubliced").getAsString();
				mOperative.setIsPubliced(isPubliced);

				String isReceipt = retObject.get("isReceipt").getAsString();
				mOperative.setIsReceipt(isReceipt);

				int maxMembers = retObject.get("maxMembers").getAsInt();
				mOperative.setMaxMembers(maxMembers);

				// Both dates are read as long, while createTime above is read as int.
				long endDate = retObject.get("endDate").getAsLong();
				mOperative.setEndDate(endDate);

				int meetingId = retObject.get("meetingId").getAsInt();
				mOperative.setMeetingId(meetingId);

				String subject = retObject.get("subject").getAsString();
				mOperative.setSubject(subject);

				String status = retObject.get("status").getAsString();
				mOperative.setStatus(status);

				long startDate = retObject.get("startDate").getAsLong();
				mOperative.setStartDate(startDate);

				String isReport = retObject.get("isReport").getAsString();
				mOperative.setIsReport(isReport);

				String sponsor = retObject.get("sponsor").getAsString();
				mOperative.setSponsor(sponsor);

				String province = retObject.get("province").getAsString();
				mOperative.setProvince(province);


				String meetName = retObject.get("meetName").getAsString();
				mOperative.setMeetName(meetName);

				String tag = retObject.get("meetingTag").getAsString();
				mOperative.setMeetingTag(tag);

				// Gson.fromJson with a null element returns null, so a missing meetAtts key leaves
				// this list null rather than empty; the same holds for the two lists below.
				List<MeetAtts> meetAtts = null;
				meetAtts = mGson.fromJson(retObject.get("meetAtts"), new TypeToken<List<MeetAtts>>() {
				}.getType());

				List<MeetUserList> meetingUserList = null;
				meetingUserList = mGson.fromJson(retObject.get("meetingUserList"), new TypeToken<List<MeetUserList>>() {
				}.getType());

				// The reply key meetingAgendaAtts supplies what is stored through
				// setMeetingAgendaList.
				List<MeetingAgendaList> meetingAgendaAtts = null;
				meetingAgendaAtts = mGson.fromJson(retObject.get("meetingAgendaAtts"), new TypeToken<List<MeetingAgendaList>>() {
				}.getType());


				mOperative.setMeetAtts(meetAtts);
				mOperative.setMeetingAgendaList(meetingAgendaAtts);
				mOperative.setMeetingUserList(meetingUserList);


				callback.onSuccess(mOperative);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});

	}

	//报名
	public void getenroll(final int userid, final int meetingId, String userSource, final JsonCallback<String> callback) {

		// Numbers become text by concatenation with an empty string. status is fixed to
		// DICT_APPSTATUS_APPROVING, so every enrollment is submitted in that state, and the reply
		// is not checked.
		FormBody body = new FormBody.Builder().add("userId", "" + userid).add("meetingId", "" + meetingId).add("userSource", userSource)
				.add("status", "DICT_APPSTATUS_APPROVING").build();

		Observable<JsonObject> observable = mApiService.getenroll(body);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {
				callback.onSuccess("success");
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				callback.onFailure(throwable.getLocalizedMessage());
				// Besides the callback, the error message goes to the Logger debug log.
				Logger.d(throwable.getLocalizedMessage())
				;
			}
		});
	}

	//保存行程
	public void savesurejd(int memberId, String isBring, int userid, final int meetingId, int TrafficId, String trafficType, final JsonCallback<String> callback) {

		// Six fields go to the savesurejd endpoint; isBring and trafficType pass through
		// unchanged, and the TrafficId argument is sent under the lowercase key trafficId.
		FormBody body = new FormBody.Builder().add("memberId", "" + memberId).add("userId", "" + userid).add("isBring", isBring)
				.add("trafficType", trafficType).add("meetingId", "" + meetingId).add("trafficId", "" + TrafficId).build();

		Observable<JsonObject> observable = mApiService.savesurejd(body);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {
				// As with the other write methods that ignore the body, any JSON reply counts as
				// success here.
				callback.onSuccess("success");
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				callback.onFailure(throwable.getLocalizedMessage());
				Logger.d(throwable.getLocalizedMessage())
				;
			}
		});

	}




	//反馈意见
	public void postsuggestion(final int userid, String content, final JsonCallback<String> callback) {

		// content is concatenated with an empty string, so a null content would be sent as the
		// four-letter text null instead of an empty field.
		FormBody body = new FormBody.Builder().add("content", "" + content).add("userId", "" + userid)
				.build();

		Observable<JsonObject> observable = mApiService.postsuggestion(body);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {
				callback.onSuccess("success");
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				callback.onFailure(throwable.getLocalizedMessage());
				Logger.d(throwable.getLocalizedMessage())
				;
			}
		});

	}
	//添加 来程
	public void addlaic(String departureTime,String arriveTime,String trafficType,String isOrderroom,String transport, String transportNum, int memberId, int meetingId, final JsonCallback<String> callback) {

        // The trafficType form field is filled from typeA, the fixed value come; addquc sends back
        // for the other direction through the same endpoint.
        String typeA = "come";
		// Unlike addquc, this leg also sends arriveTime and isOrderroom; isSetMeetingTraffic is
		// always the text true.
		FormBody body = new FormBody.Builder().add("trafficType", typeA).add("departureTime", "" + departureTime).add("arriveTime", "" + arriveTime)
				.add("isOrderroom", isOrderroom).add("transport", transport).add("transportNum", transportNum).add("memberId", "" + memberId).add("isSetMeetingTraffic", "true").add("meetingId", "" + meetingId).build();

		// Shares the savesurejd endpoint with savesurejd and addquc; only the form fields differ
		// between the three.
		Observable<JsonObject> observable = mApiService.savesurejd(body);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {
				// A leg the server refuses is not saved.
				if (retObject.get("success").getAsBoolean()) {
					callback.onSuccess("success");
				} else {
					// The whole reply becomes the failure message, e.g. a reply of
					// {"success":false} reaches onFailure as exactly that text; a missing success
					// key throws and ends in the error action instead.
					callback.onFailure(retObject.toString());
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				callback.onFailure(throwable.getLocalizedMessage());
				Logger.d(throwable.getLocalizedMessage())
				;
			}
		});

	}
	//添加 去程
	public void addquc(String departureTime,String trafficType,String transport, String transportNum, int memberId, int meetingId, final JsonCallback<String> callback) {

		// The fixed value back fills trafficType; no arriveTime or isOrderroom is sent for this
		// leg.
		String typeB = "back";

		FormBody body = new FormBody.Builder().add("trafficType", typeB).add("departureTime", "" + departureTime)
				.add("transport", transport).add("transportNum", transportNum).add("memberId", "" + memberId).add("isSetMeetingTraffic", "true").add("meetingId", "" + meetingId).build();

		Observable<JsonObject> observable = mApiService.savesurejd(body);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {
				// A leg the server refuses is not saved.
				if (retObject.get("success").getAsBoolean()) {
					callback.onSuccess("success");
				} else {
					// Same handling as addlaic: the raw reply text becomes the failure message.
					callback.onFailure(retObject.toString());
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				callback.onFailure(throwable.getLocalizedMessage());
				Logger.d(throwable.getLocalizedMessage())
				;
			}
		});

	}


	//插入日志
	public void insetlog(Long meetingId, final int userid, long agendaId, long attachmentId, int pageIndex, int action, String source, String logTime,
						 final JsonCallback<String> callback) {

		// Each numeric argument becomes decimal text by concatenation; because meetingId is a
		// boxed Long, a null one is sent as the text null rather than throwing.
		FormBody body = new FormBody.Builder().add("meetingId", "" + meetingId).add("userId", "" + userid).add("agendaId", "" + agendaId)
				.add("attachmentId", "" + attachmentId).add("pageIndex", "" + pageIndex)
                .add("action", "" + action).add("source", source).add("logTime", logTime).build();

		// The reply content is ignored; completion alone is reported as success.
		Observable<JsonObject> observable = mApiService.insetlog(body);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {
				callback.onSuccess("success");
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				callback.onFailure(throwable.getLocalizedMessage());
				Logger.d(throwable.getLocalizedMessage());
			}
		});

	}
	//上传头像
	public void uploadimage(int userid,String fileType, File file, final JsonCallback<String> callback) {

		RequestBody imgbody = RequestBody.create(MediaType.parse("image/*"), file);
		// Wrapped as the multipart part named file, carrying the file's own name as filename;
		// userid and fileType travel as separate service arguments.
		MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),imgbody);

		Observable<JsonObject> observable = mApiService.uploadimage(userid,fileType,part);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {

				// The raw reply is only logged; the callback gets success for any reply.
				Logger.d("图片"+retObject);

				callback.onSuccess("success");
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				callback.onFailure(throwable.getLocalizedMessage());
				Logger.d("1图片"+throwable.getLocalizedMessage())
				;
			}
		});

	}
	//取消报名
	public void updateuser(final int userid, final int meetingId, String receiptStatus, final JsonCallback<String> callback) {

		// receiptType is fixed to DICT_RECEIPT_TYPE_SERVICEAPP; only receiptStatus comes from the
		// caller.
		FormBody body = new FormBody.Builder().add("userId", String.valueOf(userid)).add("meetingId", String.valueOf(meetingId)).add("receiptStatus", receiptStatus)
                .add("receiptType", "DICT_RECEIPT_TYPE_SERVICEAPP").build();

		Observable<JsonObject> observable = mApiService.updateuser(body);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {

				// getAsString on a JSON boolean yields its text, so a reply {"success":true}
				// reaches the callback as the string true, and false also arrives through
				// onSuccess as the string false.
				String success = retObject.get("success").getAsString();

				callback.onSuccess(success);

			}

		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				callback.onFailure(throwable.getLocalizedMessage());
				Logger.d(throwable.getLocalizedMessage())
				;
			}
		});
	}
	//同意拒绝
	public void updatebmuser(final int userid, final int meetingId, String status, final JsonCallback<String> callback) {

		// Posts to the same updateuser endpoint as the method above, but sends status instead of
		// receiptStatus and receiptType.
		FormBody body = new FormBody.Builder().add("userId", String.valueOf(userid)).add("meetingId", String.valueOf(meetingId)).add("status", status)
				.build();

		Observable<JsonObject> observable = mApiService.updateuser(body);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {


				// The reply is not inspected, so a refusal reported in the body still reaches the
				// caller as success.
				callback.onSuccess("success");

			}

		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				callback.onFailure(throwable.getLocalizedMessage());
			}
		});
	}
	//签到人列表
	public void getuserlist(int meetid, final JsonCallback<List<MeetUserList>> callback) {
		// This endpoint answers with a bare JSON array, hence the JsonArray observable instead of
		// JsonObject.
		Observable<JsonArray> observable = mApiService.getuserlist(meetid);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonArray>() {
			@Override
			public void call(JsonArray retObject) {

				List<MeetUserList> meetingUserList = null;
				// The anonymous TypeToken subclass keeps List<MeetUserList> visible at runtime, so
				// Gson builds MeetUserList elements rather than generic maps.
				meetingUserList = mGson.fromJson(retObject, new TypeToken<List<MeetUserList>>() {
				}.getType());

				callback.onSuccess(meetingUserList);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});

	}
	//获得行程
	public void getresponselist(int meetid, final JsonCallback<List<xingcuser>> callback) {
		// Also a bare array reply, parsed straight into a list of xingcuser beans.
		Observable<JsonArray> observable = mApiService.getresponselist(meetid);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonArray>() {
			@Override
			public void call(JsonArray retObject) {

				List<xingcuser> xingcuserList = null;
				xingcuserList = mGson.fromJson(retObject, new TypeToken<List<xingcuser>>() {
				}.getType());

				callback.onSuccess(xingcuserList);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				
				callback.onFailure(throwable.getLocalizedMessage());
			}
		});

	}
	//参会人员及其行程
	public void getstrokeuserlist(int meetid, final JsonCallback<List<strokeUserList>> callback) {
		// Same array-to-list parsing as getuserlist, with strokeUserList as the element type.
		Observable<JsonArray> observable = mApiService.getstrokeuserlist(meetid);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonArray>() {
			@Override
			public void call(JsonArray retObject) {

				List<strokeUserList> mstrokeUserList = null;
				mstrokeUserList = mGson.fromJson(retObject, new TypeToken<List<strokeUserList>>() {
				}.getType());

				callback.onSuccess(mstrokeUserList);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});

	}
	//个人动态
	public void getTrends(int userId, final JsonCallback<Dongtai> callback) {
		// Unlike the array endpoints, this reply wraps its list in result next to a success field.
		Observable<JsonObject> observable = mApiService.getTrends(userId);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {

				Dongtai mDongtai = new Dongtai();

				List<Dongtai.ResultBean> mResultBean = null;
				// A missing result key yields a null list through Gson.
				mResultBean = mGson.fromJson(retObject.get("result"), new TypeToken<List<Dongtai.ResultBean>>() {
				}.getType());
				mDongtai.setResult(mResultBean);

				// success is kept as text, e.g. true or false, not as a boolean.
				String success = retObject.get("success").getAsString();
				mDongtai.setSuccess(success);

				callback.onSuccess(mDongtai);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});

	}
	//个人信息修改
	public void updateuserinfo(final int userid,String type,String value, final JsonCallback<String> callback) {

		// Exactly one profile field is sent with userId, and type chooses it: the form key equals
		// the type string, so type title with value Manager sends userId and title=Manager.
		FormBody body = null;

		// type.equals throws if type is null; the checks are separate ifs, but because the eight
		// strings differ at most one branch builds the body.
		if (type.equals("userName")){
			body = new FormBody.Builder().add("userId", String.valueOf(userid)).add("userName", value).build();
		}

		if (type.equals("companyName")){
			body = new FormBody.Builder().add("userId", String.valueOf(userid)).add("companyName", value).build();
		}

		if (type.equals("title")){
			body = new FormBody.Builder().add("userId", String.valueOf(userid)).add("title", value).build();
		}

		if (type.equals("email")){
			body = new FormBody.Builder().add("userId", String.valueOf(userid)).add("email", value).build();
		}

		if (type.equals("sex")){
			body = new FormBody.Builder().add("userId", String.valueOf(userid)).add("sex", value).build();
		}

		if (type.equals("scope")){
			body = new FormBody.Builder().add("userId", String.valueOf(userid)).add("scope", value).build();
		}
		if (type.equals("userDesc")){
			body = new FormBody.Builder().add("userId", String.valueOf(userid)).add("userDesc", value).build();
		}
		if (type.equals("interest")){
			body = new FormBody.Builder().add("userId", String.valueOf(userid)).add("interest", value).build();
		}

		// Shares the updateuserinfo endpoint with updateuserinfoss and updateuserinfos; only the
		// fields sent differ.
		Observable<JsonObject> observable = mApiService.updateuserinfo(body);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {

				callback.onSuccess("success");
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});
	}
	//修改密码
	public void updateuserinfoss(final int userid, String password, final JsonCallback<String> callback) {

		// Sends only userId and password to the same profile-update endpoint used by
		// updateuserinfo.
		FormBody body = new FormBody.Builder().add("userId", String.valueOf(userid)).add("password",password )
				.build();

		Observable<JsonObject> observable = mApiService.updateuserinfo(body);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {

				// As in updateuser, the success value arrives at the caller as text such as true.
				String  success = retObject.get("success").getAsString();
				callback.onSuccess(success);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});
	}
	//个人信息修改信息
	public void updateuserinfos(final int userid,String name,String sex,String gongs ,String zhiwei, final JsonCallback<String> callback) {

		// Five fields go at once: gongs fills companyName, zhiwei fills title, and name fills
		// userName.
		FormBody body = new FormBody.Builder().add("userId", String.valueOf(userid)).add("companyName",gongs ).add("title", zhiwei).add("sex", sex).add("userName", name).build();

		Observable<JsonObject> observable = mApiService.updateuserinfo(body);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {

				callback.onSuccess("success");
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});
	}


	//登录
	public void checklogin(String mobile,String validateCode, final JsonCallback<JsonObject> callback) {

		// The mobile number goes in the userId field and validateCode in the password field; the
		// whole reply is handed back for the caller to read.
		FormBody body = new FormBody.Builder().add("userId", mobile).add("password", validateCode).build();
		Observable<JsonObject> observable = mApiService.checklogin(body);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {

				callback.onSuccess(retObject);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});

	}
	//签到人数
	public void signcount(int meetid, final JsonCallback<enrollmebs> callback) {

		// Only sigincount is copied out of the reply.
		Observable<JsonObject> observable = mApiService.signcount(meetid);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {

				enrollmebs menrollmebs = new enrollmebs();

				// Read as text, so a JSON number such as 12 reaches the bean as the string 12.
				String  sigincount = retObject.get("sigincount").getAsString();
				menrollmebs.setSigincount(sigincount);

				callback.onSuccess(menrollmebs);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});

	}
	//检查手机是否存在
	public void checkphoneexist(String mobile, final JsonCallback<JsonObject> callback) {

		// mobile is passed directly to the service; the raw reply object goes to the caller, which
		// must read the answer itself.
		Observable<JsonObject> observable = mApiService.checkphoneexist(mobile);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {

				callback.onSuccess(retObject);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});

	}
	//未签到列表
	public void unsignuserlist(int meetid, String signstart,String signend, final JsonCallback<WeiqdUserList> callback) {

		// signstart and signend are passed through unchanged alongside meetingId.
		FormBody body = new FormBody.Builder().add("meetingId", String.valueOf(meetid)).add("signstart",signstart ).add("signend", signend).build();

		Observable<JsonObject> observable = mApiService.unsignuserlist(body);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {

				WeiqdUserList mWeiqdUserList = new WeiqdUserList();
				List<WeiqdUserList.UnsignuserlistBean> mUnsignuserlistBean = null;
				// Only the unsignuserlist array is kept; a missing key leaves the bean's list
				// null.
				mUnsignuserlistBean = mGson.fromJson(retObject.get("unsignuserlist"), new TypeToken<List<WeiqdUserList.UnsignuserlistBean>>() {
				}.getType());
				mWeiqdUserList.setUnsignuserlist(mUnsignuserlistBean);
				callback.onSuccess(mWeiqdUserList);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});

	}
	//签到扫码
	public void sign(int meetid, int userid,int operatorId,String signType, final JsonCallback<qiandao> callback) {

		// operatorId and signType travel with the user and meeting ids in one form.
		FormBody body = new FormBody.Builder().add("userId", String.valueOf(userid)).add("meetingId", String.valueOf(meetid)).add("operatorId", String.valueOf(operatorId)).add("signType", signType).build();

		Observable<JsonObject> observable = mApiService.sign(body);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {

				qiandao mqiandao = new qiandao();

				// success must be present and readable as a boolean; user is parsed separately and
				// is null when its key is absent.
				mqiandao.setSuccess(retObject.get("success").getAsBoolean());
				qiandao.UserBean muser = null;
				muser = mGson.fromJson(retObject.get("user"), new TypeToken<qiandao.UserBean>() {
				}.getType());
				mqiandao.setUser(muser);
				callback.onSuccess(mqiandao);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});

	}

	//注册
	public void registuser(String mobile,String password,String validateCode, final JsonCallback<JsonObject> callback) {

		// userName is sent as an empty string; the raw reply goes to the caller.
		FormBody body = new FormBody.Builder().add("mobile", mobile).add("password",password ).add("validateCode",validateCode ).add("userName","").build();

		Observable<JsonObject> observable = mApiService.registuser(body);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {


				callback.onSuccess(retObject);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});

	}

	//重置密码
	public void resetpassword(String mobile,String password,String validateCode, final JsonCallback<String> callback) {

		// Same fields as registuser without userName.
		FormBody body = new FormBody.Builder().add("mobile", mobile).add("password",password ).add("validateCode",validateCode).build();

		Observable<JsonObject> observable = mApiService.resetpassword(body);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {
				// success is reported as text, as in updateuser.
				String success = retObject.get("success").getAsString();
				callback.onSuccess(success);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});

	}

	/**
	 * page, pagesize and range are passed straight to the service; the reply's paging numbers are
	 * copied before the list is parsed.
	 */
	public void getmeetList(int userid, int page, int pagesize, String range, final JsonCallback<MeetingList> callback) {
		Observable<JsonObject> observable = mApiService.getmeetList(userid, page, pagesize, range);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {
				try {
					MeetingList mMeetingList = new MeetingList();

					// curPage, pages and total are read as ints from the reply and set on the bean
					// in that order.
					int curPage = retObject.get("curPage").getAsInt();
					mMeetingList.setCurPage(curPage);
					int pages = retObject.get("pages").getAsInt();
					mMeetingList.setPages(pages);
					int total = retObject.get("total").getAsInt();
					mMeetingList.setTotal(total);

					List<MeetingList.ListBean> mListBean = null;
					// The list key holds the items of the page as MeetingList.ListBean entries.
					mListBean = mGson.fromJson(retObject.get("list"), new TypeToken<List<MeetingList.ListBean>>() {
					}.getType());
					mMeetingList.setList(mListBean);

					callback.onSuccess(mMeetingList);
				} catch (Exception e) {

				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});

	}


	/**
	 * Only userId is sent; the reply has the same paged shape as getmeetList and is parsed the
	 * same way.
	 */
	public void getrecommendlist(int userId, final JsonCallback<MeetingList> callback) {
		Observable<JsonObject> observable = mApiService.getrecommendlist(userId);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {
				try {
					MeetingList mMeetingList = new MeetingList();

					int curPage = retObject.get("curPage").getAsInt();
					mMeetingList.setCurPage(curPage);
					int pages = retObject.get("pages").getAsInt();
					mMeetingList.setPages(pages);
					int total = retObject.get("total").getAsInt();
					mMeetingList.setTotal(total);

					List<MeetingList.ListBean> mListBean = null;
					mListBean = mGson.fromJson(retObject.get("list"), new TypeToken<List<MeetingList.ListBean>>() {
					}.getType());
					mMeetingList.setList(mListBean);

					callback.onSuccess(mMeetingList);
				} catch (Exception e) {

				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});

	}

	/**
	 * Takes no input; the reply's success flag and paramvalue object are copied into an update
	 * bean.
	 */
	public void getAndroidup( final JsonCallback<update> callback) {
		Observable<JsonObject> observable = mApiService.getAndroidup();
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {
				try {
					update mupdate = new update();
					boolean success = retObject.get("success").getAsBoolean();
					mupdate.setSuccess(success);
					// paramvalue is parsed as one object, not a list; a missing key leaves it
					// null.
					update.ParamvalueBean mParamvalueBean= mGson.fromJson(retObject.get("paramvalue"), new TypeToken<update.ParamvalueBean>() {
					}.getType());
					mupdate.setParamvalue(mParamvalueBean);

					callback.onSuccess(mupdate);
				} catch (Exception e) {

				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});

	}

	//行业类别
	public void getdict(String  dict,final JsonCallback<industry> callback) {
		// dict is passed to the service as is, and only the childdictlist array of the reply is
		// kept.
		Observable<JsonObject> observable = mApiService.getdict(dict);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {

				try {

					industry mindustry = new industry();

					List<industry.ChilddictlistBean> mChilddictlistBean=  mGson.fromJson(retObject.get("childdictlist"), new TypeToken<List<industry.ChilddictlistBean>>() {
					}.getType());

					mindustry.setChilddictlist(mChilddictlistBean);

					callback.onSuccess(mindustry);
				} catch (Exception e) {

				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
				Logger.d(throwable.getLocalizedMessage());
			}
		});

	}

	/**
	 * meetingId is a long here, unlike the int ids elsewhere; the reply is a bare array of
	 * cacheAgendaList items.
	 */
	public void getAgendaList(final long meetingId, final JsonCallback<List<cacheAgendaList>> callback) {
		Observable<JsonArray> observable = mApiService.getAgendaList(meetingId);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonArray>() {
			@Override
			public void call(JsonArray retObject) {
				try {

					List<cacheAgendaList> mmcacheAgendaList=  mGson.fromJson(retObject, new TypeToken<List<cacheAgendaList>>() {
					}.getType());

					for (cacheAgendaList list:mmcacheAgendaList
							) {
					}

					callback.onSuccess(mmcacheAgendaList);
				} catch (Exception e) {
					// Parsing errors go to the Android error log under the tag getAgendaList.
					Log.e("getAgendaList", e.toString());

				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});

	}
	//活动奖品接口
	public void getaward(int agendaId, final JsonCallback<lotteryinfor> callback) {
		// Reads success first; data is parsed only when it is true.
		Observable<JsonObject> observable = mApiService.getaward(agendaId);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {
				try {

					lotteryinfor mlotteryinfor = new lotteryinfor();

					boolean mSuccess = retObject.get("success").getAsBoolean();

					mlotteryinfor.setSuccess(mSuccess);

					// On a false flag a toast is shown and the callback still receives the bean
					// with success false and no data set, so callers must check isSuccess.
					if (mlotteryinfor.isSuccess()){

						List<lotteryinfor.DataBean> mDataBean=  mGson.fromJson(retObject.get("data"), new TypeToken<List<lotteryinfor.DataBean>>() {
						}.getType());
						mlotteryinfor.setData(mDataBean);

					}else {
						ToastManager.getInstance(mContext).showToast("网络错误，请稍后重试");
					}


					callback.onSuccess(mlotteryinfor);
				} catch (Exception e) {
					// Exceptions while reading the reply are shown as a toast through the
					// application Context.
					ToastManager.getInstance(mContext).showToast("网络错误.请稍后重试");
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});

	}

	//中奖名单列表
	public void getlotteryList(final int mmeetingid,int page,int size, final JsonCallback<lotterydele> callback) {
		// page and size go to the service with the meeting id; the success and data handling
		// matches getaward.
		Observable<JsonObject> observable = mApiService.getlotteryList(mmeetingid,page,size);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {
				try {

					lotterydele mlotterydele = new lotterydele();

					boolean mSuccess = retObject.get("success").getAsBoolean();

					mlotterydele.setSuccess(mSuccess);

					if (mlotterydele.isSuccess()){

						List<lotterydele.DataBean> mDataBean=  mGson.fromJson(retObject.get("data"), new TypeToken<List<lotterydele.DataBean>>() {
						}.getType());
						mlotterydele.setData(mDataBean);

					}else {
						ToastManager.getInstance(mContext).showToast("网络错误，请稍后重试");
					}


					callback.onSuccess(mlotterydele);
				} catch (Exception e) {

					// This path puts the exception text in the toast and also logs it.
					ToastManager.getInstance(mContext).showToast("错误"+e);
					Logger.d(""+e);
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
				Logger.d(throwable.getLocalizedMessage())
				;
			}
		});

	}

	//删除中奖名单列表
	public void delete(int lotteryId,  final JsonCallback<Boolean> callback) {
		// lotteryId is passed to the service; the callback gets the reply's success flag as a
		// Boolean, so false also arrives through onSuccess.
		Observable<JsonObject> observable = mApiService.delete(lotteryId);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {
			
				Boolean success = retObject.get("success").getAsBoolean();

				callback.onSuccess(success);

			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});

	}
	//播放状态
	public void playstatus(int agenda,int meetingId,final JsonCallback<String> callback) {
		// Sends agendaId and meetingId only; the reply is not read.
		FormBody body = new FormBody.Builder().add("agendaId", String.valueOf(agenda)).add("meetingId",String.valueOf(meetingId)).build();
		Observable<JsonObject> observable = mApiService.playstatus(body);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {


				callback.onSuccess("success");
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});

	}
	//提交名单
	public void postwritecache(int agenda,int meetingId,String states,int number,int awardId,String name , final JsonCallback<String> callback) {
		// states becomes lotteryStatus, number becomes awardNumber and name becomes awardName;
		// awardId is sent as text.
		FormBody body = new FormBody.Builder().add("agendaId", String.valueOf(agenda)).add("meetingId",String.valueOf(meetingId))
				.add("lotteryStatus",states).add("awardNumber",String.valueOf(number)).add("awardName",name).add("awardId", String.valueOf(awardId)).build();
		Observable<JsonObject> observable = mApiService.postwritecache(body);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {

				Logger.d(retObject);

				// Here a false flag is not an error: the callback gets the string false through
				// onSuccess, so callers must compare the text.
				boolean success = retObject.get("success").getAsBoolean();

				if (success){

					callback.onSuccess("success");
				}else {
					callback.onSuccess("false");
				}

			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});

	}
	//恢复名单列表
	public void getreadcache(int agenda,int meetingId, final JsonCallback<lotterycacth> callback) {
		// agenda and meetingId go to the service as two separate arguments.
		Observable<JsonObject> observable = mApiService.getreadcache(agenda,meetingId);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {

				lotterycacth mlotterycacth = new lotterycacth();

				// success is stored without deciding the outcome; cache is parsed either way and
				// is null when its key is missing.
				boolean success = retObject.get("success").getAsBoolean();

				mlotterycacth.setSuccess(success);

				lotterycacth.CacheBean mCacheBean = mGson.fromJson(retObject.get("cache"), new TypeToken<lotterycacth.CacheBean>() {
				}.getType());

				mlotterycacth.setCache(mCacheBean);

				callback.onSuccess(mlotterycacth);

			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});

	}

	//APP登录统计接口
	public void checkloginlog(String userId,String size, final JsonCallback<String> callback) {

		// These device details are gathered on the caller's thread before the request is built;
		// only the request itself runs on the io scheduler.
		String mNetworkType = EventUtils.getNetWork(mContext);
		/* 手机型号 */
		String mPhoneModel = EventUtils.getModel();
		/* 手机版本 */
		String currentapiVersion = EventUtils.getSystemVersion();
		/*获取IMEI码*/
		TelephonyManager TelephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the READ_PHONE_STATE permission; a device that denies it (a
		// SecurityException) or has no id sends MobileId empty.
		String szImei = null;
		try {
			szImei = TelephonyMgr.getDeviceId();
		} catch (SecurityException e) {

		}

		// userId is already text and is sent without conversion. LoginSource is fixed
		// to DICT_LOGIN_APP.
		FormBody body = new FormBody.Builder().add("userId", userId).add("OperatingSystem", currentapiVersion).add("PhoneModel", mPhoneModel).add("ScreenSize", size)
				.add("NetworkType", mNetworkType).add("MobileId", szImei == null ? "" : szImei).add("LoginSource", "DICT_LOGIN_APP").build();

		// The reply is returned to the caller as its JSON text.
		Observable<JsonObject> observable = mApiService.checkloginlog(body);
				observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
					@Override
					public void call(JsonObject retObject) {

						callback.onSuccess(retObject.toString());

					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {

						callback.onFailure(throwable.getLocalizedMessage());
					}
				});
	}

	//用户浏览接口
	public void meetingdetailsbrowse(String userId,int meetingId, final JsonCallback<String> callback) {
 		// browseType is fixed to DICT_BROWSE_ANDROID and action to the text 25; userId is already
 		// a string and is sent as is.
 		FormBody body = new FormBody.Builder().add("userId", userId).add("meetingId", String.valueOf(meetingId)).add("browseType", "DICT_BROWSE_ANDROID")
				.add("action", String.valueOf(25)).build();
		Observable<JsonObject> observable = mApiService.meetingdetailsbrowse(body);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {

				callback.onSuccess(retObject.toString());

			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});
	}

	//微信登录
	public void wechatlogin(String munionid, final JsonCallback<JsonObject> callback) {

		// Sends only the unionid; the raw reply is returned without checks.
		FormBody body = new FormBody.Builder().add("unionid", munionid).build();

		Observable<JsonObject> observable = mApiService.wechatlogin(body);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {


				callback.onSuccess(retObject);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});

	}

	//绑定 微信和手机
	public void unionidjoin(String phone, String yanz,String unionid, final JsonCallback<JsonObject> callback) {

		// yanz fills validateCode; phone and unionid go under their own names.
		FormBody body = new FormBody.Builder().add("phone", phone).add("validateCode",yanz).add("unionid",unionid).build();

		Observable<JsonObject> observable = mApiService.unionidjoin(body);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {


				callback.onSuccess(retObject);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});

	}

	/**
	 * Sends code with source fixed to ANDROID; unlike wechatlogin, this method judges the reply's
	 * success flag.
	 */
	public void weixinlogin(String code, final JsonCallback<JsonObject> callback) {

		FormBody body = new FormBody.Builder().add("code", code).add("source","ANDROID").build();

		Observable<JsonObject> observable = mApiService.weixinlogin(body);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject retObject) {

				// The raw reply is written to the Android error log under the tag linkevent before
				// it is judged.
				Log.e("linkevent", "" + retObject);
				boolean mSuccess = retObject.get("success").getAsBoolean();
				if (mSuccess) {
					callback.onSuccess(retObject);
				} else {
					// A false flag becomes onFailure with a fixed message, so the reply's own
					// details are not passed on.
					callback.onFailure("访问错误");
				}

			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				callback.onFailure(throwable.getLocalizedMessage());
			}
		});


	}

}
