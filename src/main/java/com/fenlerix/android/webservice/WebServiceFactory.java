/*
 * Wraps each operation of two remote web services in a static method. Each method copies its
 * arguments into a fresh HashMap keyed by the parameter names the service expects, then passes
 * that map, an endpoint, an operation name and the caller's callback to
 * WebServiceHelper.callWebService. The methods share no state and need no call order; each returns
 * nothing, so any response or failure reaches the caller only through the callback. The methods
 * from GetAllDeptmentInfoByWeb through GetQueGuidBySeekCode address the letter and Q&A service,
 * and those from GetNewsInterviews onward address the interview service.
 */
package com.fenlerix.android.webservice;

import com.fenlerix.android.appframework.network.WebServiceHelper;

import java.util.HashMap;

/**
 * WebService 工厂
 */
public class WebServiceFactory {
    /**
     * 获取所有部门信息
     *
     * @param appKeyInfo 加密信息
     * @param deviceID   设备ID
     * @param deviceInfo 设备类型
     * @param listener   回调对象
     */
    public static void GetAllDeptmentInfoByWeb(String appKeyInfo, String deviceID, String deviceInfo, final WebServiceHelper.WebServiceCallBack listener) {
        // The map is a local built anew on each call, so concurrent requests never share
        // parameters; the key strings, not the Java parameter names, are what tie each value to
        // the service's parameter, and they are matched with exact case.
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("appKeyInfo", appKeyInfo);
        properties.put("deviceID", deviceID);
        properties.put("deviceInfo", deviceInfo);

        // Endpoint and operation name are string literals kept in each method, so moving the
        // service means editing every method that carries the same literal.
        WebServiceHelper.callWebService("http://letters.example/newProjectWebService/WebService/ZFXXWebService.asmx", "GetAllDeptmentInfoByWeb", properties, listener);
    }


    /**
     * 按用户分页获取问政列表
     *
     * @param userId     用户ID
     * @param pageIndex  页码
     * @param pageSize   每页条数
     * @param appKeyInfo 加密信息
     * @param deviceID   设备ID
     * @param deviceInfo 设备类型
     * @param listener   回调对象
     */
    public static void GetQAListByUserId(String userId, int pageIndex, int pageSize, String appKeyInfo, String deviceID, String deviceInfo, String myUserInfo, final WebServiceHelper.WebServiceCallBack listener) {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("userId", userId);
        // The int paging values are turned into decimal text here, e.g. pageIndex 3 and pageSize
        // 20 become "3" and "20"; the other paging methods take strings and leave that formatting
        // to the caller.
        properties.put("pageIndex", String.valueOf(pageIndex));
        properties.put("pageSize", String.valueOf(pageSize));
        properties.put("appKeyInfo", appKeyInfo);
        properties.put("deviceID", deviceID);
        properties.put("deviceInfo", deviceInfo);
        // myUserInfo is put alongside the device values even though the method comment does not
        // describe it; the caller supplies it as an opaque string.
        properties.put("myUserInfo", myUserInfo);

        WebServiceHelper.callWebService("http://letters.example/newProjectWebService/WebService/ZFXXWebService.asmx", "GetQAListByUserId", properties, listener);
    }


    /**
     * @param appKeyInfo 加密信息
     * @param account    登录账号
     * @param password   密码
     * @param listener   回调对象
     */
    public static void GetLoginUserInfo(String appKeyInfo, String account, String password, final WebServiceHelper.WebServiceCallBack listener) {
        // The account argument goes out under the key loginID, so renaming the Java parameter
        // leaves the wire name unchanged; only the key literal controls it.
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("appKeyInfo", appKeyInfo);
        properties.put("loginID", account);
        properties.put("password", password);

        // This login call writes its endpoint literal with the https scheme, while the other
        // letter-service methods in this class write theirs with http.
        WebServiceHelper.callWebService("https://letters.example/newProjectWebService/WebService/ZFXXWebService.asmx", "GetLoginUserInfo", properties, listener);
    }

    public static void GetAllQAListByPage(String strCurPage, String strRecPerPage, String searchKey, String appKeyInfo, String deviceID, String deviceInfo, final WebServiceHelper.WebServiceCallBack listener) {
        HashMap<String, String> properties = new HashMap<String, String>();
        // strCurPage and strRecPerPage are passed through untouched under pageIndex and pageSize,
        // so the caller must already hold them as text such as "1" and "10".
        properties.put("pageIndex", strCurPage);
        properties.put("pageSize", strRecPerPage);
        // searchKey is put as given; whatever it means when blank is decided by the service, not
        // here.
        properties.put("searchKey", searchKey);
        properties.put("appKeyInfo", appKeyInfo);
        properties.put("deviceID", deviceID);
        properties.put("deviceInfo", deviceInfo);

        WebServiceHelper.callWebService("http://letters.example/newProjectWebService/WebService/ZFXXWebService.asmx", "GetAllQAListByPage", properties, listener);
    }

    /**
     * 通过ID获取问政详细信息
     *
     * @param letterGuid letterGuid
     * @param adGuid     adGuid
     * @param ListKey    ListKey
     * @param seekCode   seekCode
     * @param appKeyInfo appKeyInfo
     * @param deviceID   deviceID
     * @param deviceInfo deviceInfo
     * @param myUserInfo myUserInfo
     */
    public static void AppGetLetterInfoByWeb(String letterGuid, String adGuid, String ListKey, String seekCode, String appKeyInfo, String deviceID, String deviceInfo, String myUserInfo, final WebServiceHelper.WebServiceCallBack listener) {

        // All eight values travel as separate string entries; HashMap keeps no insertion order, so
        // the order of these put calls carries no meaning.
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("letterGuid", letterGuid);
        properties.put("adGuid", adGuid);
        // The key is ListKey with a capital L, the same spelling the interview calls use, and it
        // must stay that way to match the service exactly.
        properties.put("ListKey", ListKey);
        properties.put("seekCode", seekCode);
        properties.put("appKeyInfo", appKeyInfo);
        properties.put("deviceID", deviceID);
        properties.put("deviceInfo", deviceInfo);
        properties.put("myUserInfo", myUserInfo);

        WebServiceHelper.callWebService("http://letters.example/newProjectWebService/WebService/ZFXXWebService.asmx", "AppGetLetterInfoByWeb", properties, listener);
    }

    /**
     * 获取短信验证码
     *
     * @param phone      手机号
     */
    public static void GetPhoneCodeSMS(String phone, String appKeyInfo, String deviceID, String deviceInfo, final WebServiceHelper.WebServiceCallBack listener) {
        // Only four entries are sent for the SMS request; phone is passed as given with no format
        // check in this method.
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("phone", phone);
        properties.put("appKeyInfo", appKeyInfo);
        properties.put("deviceID", deviceID);
        properties.put("deviceInfo", deviceInfo);

        // The operation sent is GetPhoneCode, not the Java method's name GetPhoneCodeSMS, so the
        // service only ever sees GetPhoneCode.
        WebServiceHelper.callWebService("http://letters.example/NewProjectWebService/WebService/ZFXXWebService.asmx", "GetPhoneCode", properties, listener);
    }

    /**
     * 判断验证码是否正确
     *
     * @param phone      手机号
     * @param code       验证码
     */
    public static void CheckPhoneCode(String phone, String code, final WebServiceHelper.WebServiceCallBack listener) {
        // Unlike most letter-service calls, only phone and code are put here; no appKeyInfo or
        // device fields are sent with this check.
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("phone", phone);
        properties.put("code", code);

        WebServiceHelper.callWebService("http://letters.example/NewProjectWebService/WebService/ZFXXWebService.asmx", "CheckPhoneCode", properties, listener);
    }

    /**
     * 提交留言接口
     */
    public static void SaveSubmitDataByWeb(String infoXml, String appKeyInfo, String deviceID, String deviceInfo, final WebServiceHelper.WebServiceCallBack listener) {

        // infoXml travels as one string value; this method neither builds nor inspects its
        // content.
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("infoXml", infoXml);
        properties.put("appKeyInfo", appKeyInfo);
        properties.put("deviceID", deviceID);
        properties.put("deviceInfo", deviceInfo);

        WebServiceHelper.callWebService("http://letters.example/newProjectWebService/WebService/ZFXXWebService.asmx", "SaveSubmitDataByWeb", properties, listener);
    }

    /**
     * strCurPage and strRecPerPage map to pageIndex and pageSize as in GetAllQAListByPage, with
     * departName added to narrow the list.
     */
    public static void GetAllDepartQAListByPage(String strCurPage, String strRecPerPage, String departName, String searchKey, String appKeyInfo, String deveiceID, String deviceInfo, final WebServiceHelper.WebServiceCallBack listener) {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("pageIndex", strCurPage);
        properties.put("pageSize", strRecPerPage);
        properties.put("departName", departName);
        properties.put("searchKey", searchKey);
        properties.put("appKeyInfo", appKeyInfo);
        // The parameter deveiceID fills the deviceID key, so the name sent to the service does not
        // depend on the parameter's spelling.
        properties.put("deviceID", deveiceID);
        properties.put("deviceInfo", deviceInfo);

        WebServiceHelper.callWebService("http://letters.example/newProjectWebService/WebService/ZFXXWebService.asmx", "GetAllDepartQAListByPage", properties, listener);
    }

    public static void GetDegreeDataByQueGuid(String queGuid, String viewKey, String appKeyInfo, String deveiceID, String deviceInfo, final WebServiceHelper.WebServiceCallBack listener) {
        HashMap<String, String> properties = new HashMap<String, String>();
        // queGuid and viewKey are sent under their own names here, unlike SaveDegreeData, which
        // sends the view key under a different key.
        properties.put("queGuid", queGuid);
        properties.put("viewKey", viewKey);
        properties.put("appKeyInfo", appKeyInfo);
        properties.put("deviceID", deveiceID);
        properties.put("deviceInfo", deviceInfo);

        WebServiceHelper.callWebService("http://letters.example/newProjectWebService/WebService/ZFXXWebService.asmx", "GetDegreeDataByQueGuid", properties, listener);
    }

    public static void SaveDegreeData(String infoXml, String letterGuid, String viewKey, String appKeyInfo, String deveiceID, String deviceInfo, final WebServiceHelper.WebServiceCallBack listener) {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("infoXml", infoXml);
        properties.put("letterGuid", letterGuid);
        // viewKey is sent as viewInfoKey for this save, whereas GetDegreeDataByQueGuid sends the
        // same kind of value as viewKey; callers must not assume the two keys are interchangeable.
        properties.put("viewInfoKey", viewKey);
        properties.put("appKeyInfo", appKeyInfo);
        properties.put("deviceID", deveiceID);
        properties.put("deviceInfo", deviceInfo);

        WebServiceHelper.callWebService("http://letters.example/newProjectWebService/WebService/ZFXXWebService.asmx", "SaveDegreeData", properties, listener);
    }

    public static void EncryptCheckAccessCode(String appKeyInfo, String accessCode, final WebServiceHelper.WebServiceCallBack listener) {
        // Only the app key and the access code are sent; no device fields accompany this check.
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("appKeyInfo", appKeyInfo);
        properties.put("accessCode", accessCode);

        WebServiceHelper.callWebService("http://letters.example/newProjectWebService/WebService/ZFXXWebService.asmx", "EncryptCheckAccessCode", properties, listener);

    }


    /**
     * 获取问政业务标识
     */
    public static void GetQueGuidBySeekCode(String seekCode, String appKeyInfo, String deviceID, String deviceInfo, final WebServiceHelper.WebServiceCallBack listener) {
        HashMap<String, String> properties = new HashMap<String, String>();
        // seekCode is the only lookup value; the service's answer arrives through listener like
        // every other call here.
        properties.put("seekCode", seekCode);
        properties.put("appKeyInfo", appKeyInfo);
        properties.put("deviceID", deviceID);
        properties.put("deviceInfo", deviceInfo);


        WebServiceHelper.callWebService("http://letters.example/newProjectWebService/WebService/ZFXXWebService.asmx", "GetQueGuidBySeekCode", properties, listener);
    }


    /**
     * 获取正在访谈活动
     */
    public static void GetNewsInterviews(String proj, String roomId, String pageIndex, String pageSize, String roomInfoKey, String deviceID, String deviceInfo, final WebServiceHelper.WebServiceCallBack listener) {
        HashMap<String, String> properties = new HashMap<String, String>();
        // Every interview-service call sends a userCode; in all of them except AppSubmitQuestion
        // that value comes from the proj argument.
        properties.put("userCode", proj);
        properties.put("roomId", roomId);
        // Paging values here are already strings and pass through unchanged, so the caller
        // controls their formatting.
        properties.put("pageIndex", pageIndex);
        properties.put("pageSize", pageSize);
        properties.put("roomInfoKey", roomInfoKey);
        properties.put("deviceID", deviceID);
        properties.put("deviceInfo", deviceInfo);

        // The interview methods use a second endpoint and service path, distinct from the
        // letter-service endpoint above.
        WebServiceHelper.callWebService("http://interviews.example/zxwzWebService/WebService/WebService.asmx", "GetNewsInterviews", properties, listener);
    }

    /**
     * 搜索正在访谈活动
     */
    public static void GetInterviewsBySearchKey(String proj, String searchKey, String pageIndex, String pageSize, String deviceID, String deviceInfo, final WebServiceHelper.WebServiceCallBack listener) {
        HashMap<String, String> properties = new HashMap<String, String>();
        // The search call sends no roomId and no roomInfoKey, so results are scoped only by
        // userCode and searchKey.
        properties.put("userCode", proj);
        properties.put("searchKey", searchKey);
        properties.put("pageIndex", pageIndex);
        properties.put("pageSize", pageSize);
        properties.put("deviceID", deviceID);
        properties.put("deviceInfo", deviceInfo);

        WebServiceHelper.callWebService("http://interviews.example/zxwzWebService/WebService/WebService.asmx", "GetInterviewsBySearchKey", properties, listener);
    }

    public static void GetOverInterviews(String proj, String roomId, String pageIndex, String pageSize, String deviceID, String deviceInfo, final WebServiceHelper.WebServiceCallBack listener) {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("userCode", proj);
        properties.put("roomId", roomId);
        properties.put("pageIndex", pageIndex);
        properties.put("pageSize", pageSize);
        // This method takes no roomInfoKey argument, so it fills that key with a literal value to
        // keep the same key set that GetNewsInterviews sends.
        properties.put("roomInfoKey", "");
        properties.put("deviceID", deviceID);
        properties.put("deviceInfo", deviceInfo);

        WebServiceHelper.callWebService("http://interviews.example/zxwzWebService/WebService/WebService.asmx", "GetOverInterviews", properties, listener);
    }

    /**
     * 搜索已经结束的活动正在访谈活动
     */
    public static void GetOverInterviewsBySearchKey(String proj, String roomId, String searchKey, String pageIndex, String pageSize, String deviceID, String deviceInfo, final WebServiceHelper.WebServiceCallBack listener) {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("userCode", proj);
        // Unlike GetInterviewsBySearchKey, the search over finished interviews also sends roomId
        // next to searchKey.
        properties.put("roomId", roomId);

        properties.put("searchKey", searchKey);
        properties.put("pageIndex", pageIndex);
        properties.put("pageSize", pageSize);
        properties.put("deviceID", deviceID);
        properties.put("deviceInfo", deviceInfo);

        WebServiceHelper.callWebService("http://interviews.example/zxwzWebService/WebService/WebService.asmx", "GetOverInterviewsBySearchKey", properties, listener);
    }

    public static void GetQuestionAndAnswer(String proj, String id, String pageIndex, String pageSize, String ListKey, String deviceID, String deviceInfo, final WebServiceHelper.WebServiceCallBack listener) {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("userCode", proj);
        // The id argument goes out under the key guid; GetInterviewsInfoByGuid uses the same
        // mapping.
        properties.put("guid", id);
        properties.put("pageIndex", pageIndex);
        properties.put("pageSize", pageSize);
        // ListKey is passed through as given, with the same capitalisation used in
        // AppGetLetterInfoByWeb.
        properties.put("ListKey", ListKey);
        properties.put("deviceID", deviceID);
        properties.put("deviceInfo", deviceInfo);

        WebServiceHelper.callWebService("http://interviews.example/zxwzWebService/WebService/WebService.asmx", "GetQuestionAndAnswer", properties, listener);
    }

    /**
     * 获取访谈详细信息
     */
    public static void GetInterviewsInfoByGuid(String proj, String id, String ListKey, String deviceID, String deviceInfo, final WebServiceHelper.WebServiceCallBack listener) {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("userCode", proj);
        // Same userCode, guid and ListKey mapping as GetQuestionAndAnswer, but with no paging
        // values because one record is requested.
        properties.put("guid", id);
        properties.put("ListKey", ListKey);
        properties.put("deviceID", deviceID);
        properties.put("deviceInfo", deviceInfo);

        WebServiceHelper.callWebService("http://interviews.example/zxwzWebService/WebService/WebService.asmx", "GetInterviewsInfoByGuid", properties, listener);
    }

    /**
     * The signature takes pageSize before pageIndex, the reverse of the other paging methods, so
     * callers must pass them in this order or the two values swap.
     */
    public static void GetMyQuestions(String proj, String loginId, String pageSize, String pageIndex, String myUserInfo, String deviceID, String deviceInfo, final WebServiceHelper.WebServiceCallBack listener) {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("userCode", proj);
        properties.put("loginId", loginId);

        // The keys here are lowercase pagesize and pageindex, unlike the pageSize and pageIndex
        // used elsewhere; map keys are compared by exact string, so the two spellings are distinct
        // entries.
        properties.put("pagesize", pageSize);
        properties.put("pageindex", pageIndex);
        properties.put("myUserInfo", myUserInfo);
        properties.put("deviceID", deviceID);
        properties.put("deviceInfo", deviceInfo);

        WebServiceHelper.callWebService("http://interviews.example/zxwzWebService/WebService/WebService.asmx", "GetMyQuestions", properties, listener);

    }

    public static void GetInterviewRoomList(String proj, String deviceID, String deviceInfo, final WebServiceHelper.WebServiceCallBack listener) {
        HashMap<String, String> properties = new HashMap<String, String>();
        // Only userCode and the two device values are sent, so the room list depends on no paging
        // or search input.
        properties.put("userCode", proj);
        properties.put("deviceID", deviceID);
        properties.put("deviceInfo", deviceInfo);

        WebServiceHelper.callWebService("http://interviews.example/zxwzWebService/WebService/WebService.asmx", "GetInterviewRoomList", properties, listener);
    }

    public static void AppSubmitQuestion(String organUserId, String id, String nickName, String loginId, String theme,
                                         String content, String queType, String tel, String mobileType,
                                         String myUserInfo, String deviceID, String deviceInfo, final WebServiceHelper.WebServiceCallBack listener) {
        HashMap<String, String> properties = new HashMap<String, String>();
        // The userCode value comes from organUserId here rather than proj, and the id argument is
        // sent as interviewId rather than guid.
        properties.put("userCode", organUserId);
        properties.put("interviewId", id);
        properties.put("nickName", nickName);
        properties.put("loginId", loginId);
        // theme is sent under the key title, and mobileType under MobileType with a capital M;
        // these key literals, not the parameter names, must match the service.
        properties.put("title", theme);
        properties.put("content", content);
        properties.put("queType", queType);
        properties.put("tel", tel);
        properties.put("MobileType", mobileType);
        properties.put("myUserInfo", myUserInfo);
        properties.put("deviceID", deviceID);
        properties.put("deviceInfo", deviceInfo);

        // Submission goes to the same interview endpoint; any success or rejection comes back only
        // through listener.
        WebServiceHelper.callWebService("http://interviews.example/zxwzWebService/WebService/WebService.asmx", "AppSubmitQuestion", properties, listener);
    }
}
