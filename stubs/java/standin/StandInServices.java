// Stand-in server (see StandInServer): the SOAP methods. Each reply is computed from the request's
// parameters and the state in StandInData; the table at the top of StandInServer lists the shapes.
package standin;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import standin.StandInData.Rec;

final class StandInServices {
	static final String DECL = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
	/** "no rows" of the interview lists: the callers compare the whole text */
	static final String NO_INTERVIEWS = DECL + "<elements des=\"访谈信息\">0</elements>";
	static final String OVER = "已结束";

	/** the methods each kind of service answers */
	static final Map<String, Set<String>> METHODS = Map.of(
			"version", Set.of("GetVersion"),
			"letters", Set.of("GetAllDeptmentInfoByWeb", "GetQAListByUserId", "GetLoginUserInfo",
					"GetAllQAListByPage", "GetAllDepartQAListByPage", "AppGetLetterInfoByWeb", "GetPhoneCode",
					"CheckPhoneCode", "SaveSubmitDataByWeb", "GetDegreeDataByQueGuid", "SaveDegreeData",
					"EncryptCheckAccessCode", "GetQueGuidBySeekCode", "GetAllQuestionStyleByWeb"),
			"interviews", Set.of("GetInterviewRoomList", "GetNewsInterviews", "GetInterviewsBySearchKey",
					"GetOverInterviews", "GetOverInterviewsBySearchKey", "GetInterviewsInfoByGuid",
					"GetQuestionAndAnswer", "GetMyQuestion", "GetMyQuestions", "AppSubmitQuestion"),
			"messages", Set.of("SetUserCheckLogin", "GetDeviceInfoByDeviceID", "GetCollectDataInfo"),
			"board", Set.of("AddMessage"));

	private final StandInData d;

	StandInServices(StandInData d) {
		this.d = d;
	}

	/**
	 * The reply text of one call: "" for an empty result element (the client reads "anyType{}"), null
	 * when the service has no such method.
	 */
	String call(String host, String service, String method, Map<String, String> params) throws Exception {
		if (!METHODS.get(service).contains(method)) {
			return null;
		}
		Params p = new Params(params);
		synchronized (d) {
			switch (method) {
			case "GetVersion":
				return version(host, p);
			case "GetAllDeptmentInfoByWeb":
				return departments();
			case "GetQAListByUserId":
				return lettersOf(p);
			case "GetLoginUserInfo":
				return login(p);
			case "GetAllQAListByPage":
			case "GetAllDepartQAListByPage":
				return answeredLetters(p);
			case "AppGetLetterInfoByWeb":
				return letter(p);
			case "GetPhoneCode":
				return phoneCode(p);
			case "CheckPhoneCode":
				boolean right = p.get("code").equals(d.phoneCodes.get(p.get("phone")));
				if (right) {
					d.phoneCodes.remove(p.get("phone"));
				}
				return bool(right);
			case "SaveSubmitDataByWeb":
				return submitLetter(p);
			case "GetDegreeDataByQueGuid":
				return degree(p);
			case "SaveDegreeData":
				return saveDegree(p);
			case "EncryptCheckAccessCode":
				return bool(d.find("letter", "seekCode", p.get("accessCode")) != null);
			case "GetQueGuidBySeekCode":
				Rec byCode = d.find("letter", "seekCode", p.get("seekCode"));
				return byCode == null ? "false" : byCode.get("guid");
			case "GetAllQuestionStyleByWeb":
				return d.all("style").stream().map(s -> "{\"id\":" + json(s.get("id")) + ",\"name\":" + json(s.get("name")) + "}")
						.collect(Collectors.joining(",", "[", "]"));
			case "GetInterviewRoomList":
				return rooms();
			case "GetNewsInterviews":
				return interviews(p, i -> !OVER.equals(i.get("status")) && inRoom(i, p));
			case "GetInterviewsBySearchKey":
				return interviews(p, i -> matches(i.get("title"), p));
			case "GetOverInterviews":
				return interviews(p, i -> OVER.equals(i.get("status")) && inRoom(i, p));
			case "GetOverInterviewsBySearchKey":
				return interviews(p, i -> OVER.equals(i.get("status")) && inRoom(i, p) && matches(i.get("title"), p));
			case "GetInterviewsInfoByGuid":
				Rec interview = d.find("interview", "guid", p.get("guid"));
				return interview == null ? "" : doc("访谈信息", List.of(interviewRow(interview)));
			case "GetQuestionAndAnswer":
				return questionsOf(p);
			case "GetMyQuestion":
				return myQuestions(p.get("guid"), p.get("pageindex"), p.get("pagesize"), "");
			case "GetMyQuestions":
				return myQuestions(p.get("loginId"), p.get("pageindex"), p.get("pagesize"), p.get("myUserInfo"));
			case "AppSubmitQuestion":
				return submitQuestion(p);
			case "SetUserCheckLogin":
				return checkLogin(p);
			case "GetDeviceInfoByDeviceID":
				return device(p);
			case "GetCollectDataInfo":
				return favourites(p);
			case "AddMessage":
				return addMessage(p);
			default:
				return null;
			}
		}
	}

	// --- version ---

	private String version(String host, Params p) {
		Rec v = d.find("version", "client", p.get("clientName"));
		if (v == null) {
			return "";
		}
		// the app reads the item's attributes by position: name, version, length, url, forceUp
		return DECL + "<root><item name=\"" + esc(v.get("name")) + "\" version=\"" + esc(v.get("version"))
				+ "\" length=\"" + v.get("size") + "\" url=\"https://" + esc(host + v.get("path")) + "\" forceUp=\""
				+ esc(v.get("forceUp")) + "\"/></root>";
	}

	// --- letters ---

	private String departments() {
		Map<String, List<Rec>> groups = new LinkedHashMap<>();
		for (Rec dept : d.all("department")) {
			groups.computeIfAbsent(dept.get("group"), g -> new ArrayList<>()).add(dept);
		}
		List<String> rows = new ArrayList<>();
		groups.forEach((group, depts) -> {
			List<String> cells = new ArrayList<>();
			for (Rec dept : depts) {
				cells.add(dept.get("id"));
				cells.add(dept.get("name"));
			}
			rows.add(row(" des=\"" + esc(group) + "\"", cells.toArray(new String[0])));
		});
		return doc("部门信息", rows);
	}

	/** a user's own letters, answered or not (myUserInfo, when sent, must be the user's encrypt code) */
	private String lettersOf(Params p) {
		Rec user = d.user(p.get("userId"));
		if (user != null && !p.get("myUserInfo").isEmpty() && !p.get("myUserInfo").equals(user.get("encryptcode"))) {
			return "";
		}
		List<String> rows = new ArrayList<>();
		for (Rec l : page(d.newest(d.all("letter"), l -> user != null && user.get("guid").equals(l.get("user"))),
				p.get("pageIndex"), p.get("pageSize"))) {
			Rec reply = StandInData.reply(l);
			rows.add(row("", "GUID", l.get("guid"), "Title", l.textOf("title"), "DutyPerson", l.get("dutyPerson"),
					"ReceiveDate", l.get("date"), "content", l.textOf("content"),
					"responsecontent", reply == null ? "" : reply.text, "responser", reply == null ? "" : reply.get("person"),
					"responsetime", reply == null ? "" : reply.get("date"), "nickname", l.get("nickname"),
					"IsSecret", secret(l), "ListInfoKey", l.get("listKey")));
		}
		return doc("信件信息", rows);
	}

	/** the answered letters (both kinds), by search key and, for GetAllDepartQAListByPage, by departName */
	private String answeredLetters(Params p) {
		String dept = p.get("departName");
		Rec byId = d.find("department", "id", dept);
		String deptName = byId == null ? dept : byId.get("name");
		List<String> rows = new ArrayList<>();
		for (Rec l : page(d.newest(d.all("letter"), l -> StandInData.reply(l) != null && matches(l.textOf("title"), p)
				&& (dept.isEmpty() || deptName.equals(l.get("dutyPerson")))), p.get("pageIndex"), p.get("pageSize"))) {
			rows.add(row("", "GUID", l.get("guid"), "Title", l.textOf("title"), "DutyPerson", l.get("dutyPerson"),
					"ReceiveDate", l.get("date"), "RespDate", StandInData.reply(l).get("date"), "IsSecret", secret(l),
					"ListInfoKey", l.get("listKey")));
		}
		return doc("信件信息", rows);
	}

	/**
	 * One letter. Whole for a public letter, for its writer (adGuid) and for the right seekCode; a
	 * non-public letter asked for without a seekCode gives its head only (title, sender, dates, AdGuid:
	 * enough to ask for the code); a wrong seekCode, or an unknown letter, gives an empty result.
	 */
	private String letter(Params p) {
		Rec l = d.find("letter", "guid", p.get("letterGuid"));
		if (l == null) {
			return "";
		}
		boolean owner = !p.get("adGuid").isEmpty() && p.get("adGuid").equals(l.get("user"));
		boolean code = !p.get("seekCode").isEmpty() && p.get("seekCode").equals(l.get("seekCode"));
		boolean whole = owner || code || StandInData.isOpen(l);
		if (!whole && !p.get("seekCode").isEmpty()) {
			return "";
		}
		Rec reply = StandInData.reply(l);
		boolean goOn = whole && StandInData.canGoOn(l);
		StringBuilder sb = new StringBuilder(DECL).append("<elements des=\"信件信息\">");
		field(sb, "Title", l.textOf("title"));
		field(sb, "FileFrom", l.get("nickname"));
		field(sb, "IsSecret", secret(l));
		field(sb, "AdGuid", l.get("user"));
		field(sb, "ReceiveDate", l.get("date"));
		field(sb, "DutyPerson", l.get("dutyPerson"));
		field(sb, "isCanGoon", goOn ? "1" : "0");
		field(sb, "isreply", !goOn ? "0" : owner ? "1" : "2");
		field(sb, "ispj", owner || code ? "1" : "2");
		if (whole) {
			field(sb, "SeekCode", owner || code ? l.get("seekCode") : "");
			field(sb, "Content", l.textOf("content"));
			field(sb, "RespDate", reply == null ? "" : reply.get("date"));
			field(sb, "RespContent", reply == null ? "" : reply.text);
			field(sb, "viewInfoKey", l.get("viewKey"));
			for (Rec f : l.all("followup")) {
				Rec r = StandInData.reply(f);
				sb.append("<nextcontent>");
				tag(sb, "receivedate", "ReceiveDate", f.get("date"));
				tag(sb, "content", "Content", f.textOf("content"));
				tag(sb, "dutyperson", "DutyPerson", l.get("dutyPerson"));
				tag(sb, "person", "Person", r == null ? "" : r.get("person"));
				tag(sb, "respdate", "RespDate", r == null ? "" : r.get("date"));
				tag(sb, "respcontent", "RespContent", r == null ? "" : r.text);
				tag(sb, "issuestatus", "IssueStatus", r == null ? "未答复" : "已答复");
				sb.append("</nextcontent>");
			}
			for (Rec a : l.all("attachment")) {
				sb.append("<attachment>");
				tag(sb, "filename", "filename", a.get("name"));
				tag(sb, "fileurl", "fileurl", a.get("url"));
				sb.append("</attachment>");
			}
		}
		return sb.append("</elements>").toString();
	}

	private String submitLetter(Params p) {
		Element root = parse(p.get("infoXml"));
		if (root == null) {
			return "false";
		}
		Map<String, String> f = attributes(first(root, "element"));
		if (f.getOrDefault("Title", "").trim().isEmpty() || f.getOrDefault("Content", "").trim().isEmpty()
				|| f.getOrDefault("DutyPerson", "").trim().isEmpty()) {
			return "false";
		}
		if (!f.getOrDefault("LetterGuid", "").trim().isEmpty()) {
			return followUp(f.get("LetterGuid").trim(), f.get("Content"));
		}
		List<Map<String, String>> files = new ArrayList<>();
		List<byte[]> contents = new ArrayList<>();
		for (Element a : elements(root, "attachment")) {
			Map<String, String> file = attributes(a);
			try {
				contents.add(Base64.getMimeDecoder().decode(file.getOrDefault("content", "").trim()));
			} catch (IllegalArgumentException e) {
				return "false";
			}
			files.add(file);
		}
		String uid = f.getOrDefault("uid", "");
		Rec user = d.user(uid);
		String nickname = f.getOrDefault("username", "").trim();
		if (nickname.isEmpty()) {
			nickname = user == null ? "市民" : user.get("nickname");
		}
		String open = f.getOrDefault("IsSecret", "");
		Rec letter = new Rec("letter").set("guid", d.newGuid()).set("user", uid).set("nickname", nickname)
				.set("dutyPerson", f.get("DutyPerson").trim()).set("open", "1".equals(open) || "公开".equals(open) ? "1" : "0")
				.set("date", d.now()).set("seekCode", d.newSeekCode()).set("listKey", d.newKey())
				.set("viewKey", d.newKey()).set("degree", "").set("style", f.getOrDefault("Questyle", ""))
				.set("email", f.getOrDefault("email", "")).set("mobile", f.getOrDefault("mobile", ""));
		letter.kids.add(text("title", f.get("Title")));
		letter.kids.add(text("content", f.get("Content")));
		d.root.kids.add(letter);
		for (int i = 0; i < files.size(); i++) {
			Rec a = new Rec("attachment").set("name", files.get(i).getOrDefault("fileName", ""))
					.set("type", files.get(i).getOrDefault("fileType", ""));
			letter.kids.add(a);
			d.store(letter, a, contents.get(i));
		}
		return letter.get("seekCode");
	}

	/** a follow-up question to an answered letter whose last follow-up is answered too: "true", else "false" */
	private String followUp(String letterGuid, String content) {
		Rec l = d.find("letter", "guid", letterGuid);
		if (l == null || !StandInData.canGoOn(l)) {
			return "false";
		}
		Rec followUp = new Rec("followup").set("date", d.now());
		followUp.kids.add(text("content", content));
		l.kids.add(followUp);
		return "true";
	}

	private String degree(Params p) {
		Rec l = d.find("letter", "guid", p.get("queGuid"));
		if (l == null || !p.get("viewKey").isEmpty() && !p.get("viewKey").equals(l.get("viewKey"))) {
			return "";
		}
		return DECL + "<elements des=\"评价信息\"><element id=\"satisfactionDegree\">" + esc(l.get("degree"))
				+ "</element></elements>";
	}

	/** "true" once per answered letter, for a degree 1–5 and an empty or right seek code */
	private String saveDegree(Params p) {
		Element root = parse(p.get("infoXml"));
		Map<String, String> f = root == null ? Map.of() : attributes(first(root, "element"));
		Rec l = d.find("letter", "guid", f.getOrDefault("queGuid", ""));
		int degree = number(f.getOrDefault("satisfactionDegree", ""), 0);
		String code = f.getOrDefault("seekCode", "").trim();
		if (l == null || StandInData.reply(l) == null || !l.get("degree").isEmpty() || degree < 1 || degree > 5
				|| !code.isEmpty() && !code.equals(l.get("seekCode"))
				|| !p.get("letterGuid").isEmpty() && !p.get("letterGuid").equals(l.get("guid"))
				|| !p.get("viewInfoKey").isEmpty() && !p.get("viewInfoKey").equals(l.get("viewKey"))) {
			return "false";
		}
		l.set("degree", String.valueOf(degree));
		return "true";
	}

	// --- users, phone codes ---

	private String login(Params p) {
		Rec u = d.login(p.get("loginID"));
		if (u == null || !u.get("password").equals(p.get("password"))) {
			return "false";
		}
		return doc("用户信息", List.of(row("", "guid", u.get("guid"), "nickname", u.get("nickname"),
				"phone", u.get("phone"), "email", u.get("email"), "headpic", d.headPicUrl(u),
				"encryptcode", u.get("encryptcode"))));
	}

	/** issues a 6-digit code to an 11-digit mobile number (no SMS here: StandInServer.phoneCode reads it) */
	private String phoneCode(Params p) {
		if (!p.get("phone").matches("1\\d{10}")) {
			return "false";
		}
		d.phoneCodes.put(p.get("phone"), d.newDigits(6));
		return "true";
	}

	// --- interviews ---

	private String rooms() {
		List<String> rows = new ArrayList<>();
		List<Rec> rooms = new ArrayList<>(d.all("room"));
		rooms.sort(Comparator.comparing((Rec r) -> r.get("letter")));
		for (Rec r : rooms) {
			rows.add(row(" id=\"" + esc(r.get("letter")) + "\"", "roomid", r.get("id"), "roomname", r.get("name"),
					"roomInfoKey", r.get("key")));
		}
		return doc("访谈间", rows);
	}

	private boolean inRoom(Rec interview, Params p) {
		return p.get("roomId").isEmpty() || p.get("roomId").equals(interview.get("room"));
	}

	private String interviews(Params p, Predicate<Rec> test) {
		List<Rec> all = d.all("interview").stream().filter(test).collect(Collectors.toList());
		all.sort(Comparator.comparing((Rec i) -> i.get("begin")).reversed());
		List<Rec> rows = page(all, p.get("pageIndex"), p.get("pageSize"));
		if (rows.isEmpty()) {
			return NO_INTERVIEWS;
		}
		return doc("访谈信息", rows.stream().map(this::interviewRow).collect(Collectors.toList()));
	}

	private String interviewRow(Rec i) {
		Rec room = d.find("room", "id", i.get("room"));
		return row("", "guid", i.get("guid"), "title", i.get("title"), "guestname", i.get("guests"),
				"guestdescribe", i.get("describe"), "interviewroomname", room == null ? "" : room.get("name"),
				"begintime", i.get("begin"), "endtime", i.get("end"), "status", i.get("status"),
				"ListInfoKey", i.get("listKey"));
	}

	private String questionsOf(Params p) {
		Rec interview = d.find("interview", "guid", p.get("guid"));
		if (interview == null) {
			return "";
		}
		List<String> rows = new ArrayList<>();
		for (Rec q : page(d.newest(interview.all("question"), q -> true), p.get("pageIndex"), p.get("pageSize"))) {
			Rec a = q.first("answer");
			rows.add(row("", "guid", q.get("guid"), "title", q.get("title"), "interviewTitle", interview.get("title"),
					"nickname", q.get("nickname"), "content", q.textOf("content"), "submittime", q.get("date"),
					"responsecontent", a == null ? "" : a.text, "responser", a == null ? "" : a.get("person"),
					"responsetime", a == null ? "" : a.get("date")));
		}
		return doc("问答信息", rows);
	}

	private String myQuestions(String userGuid, String pageIndex, String pageSize, String encryptCode) {
		Rec user = d.user(userGuid);
		if (user != null && !encryptCode.isEmpty() && !encryptCode.equals(user.get("encryptcode"))) {
			return "";
		}
		List<Rec> mine = new ArrayList<>();
		Map<Rec, Rec> interviewOf = new LinkedHashMap<>();
		for (Rec i : d.all("interview")) {
			for (Rec q : i.all("question")) {
				if (user != null && userGuid.equals(q.get("user"))) {
					mine.add(q);
					interviewOf.put(q, i);
				}
			}
		}
		List<String> rows = new ArrayList<>();
		for (Rec q : page(d.newest(mine, q -> true), pageIndex, pageSize)) {
			Rec i = interviewOf.get(q);
			Rec room = d.find("room", "id", i.get("room"));
			Rec a = q.first("answer");
			rows.add(row("", "guid", q.get("guid"), "title", q.get("title"), "interviewTitle", i.get("title"),
					"interviewroomName", room == null ? "" : room.get("name"), "submittime", slashed(q.get("date")),
					"content", q.textOf("content"), "responsecontent", a == null ? "" : a.text,
					"responser", a == null ? "" : a.get("person"), "responsetime", a == null ? "" : slashed(a.get("date")),
					"nickname", q.get("nickname")));
		}
		return doc("问答信息", rows);
	}

	/** my questions' times as this service writes them, "yyyy/MM/dd HH:mm" (the app parses them as dates) */
	private static String slashed(String date) {
		return date.replace('-', '/');
	}

	/** "true" when stored; "false" for an unknown or finished interview, an unknown loginId or empty texts */
	private String submitQuestion(Params p) {
		Rec interview = d.find("interview", "guid", p.get("interviewId"));
		Rec user = d.user(p.get("loginId"));
		String nickname = p.get("nickName").trim();
		if (nickname.isEmpty() && user != null) {
			nickname = user.get("nickname");
		}
		if (interview == null || OVER.equals(interview.get("status")) || !p.get("loginId").isEmpty() && user == null
				|| nickname.isEmpty() || p.get("title").trim().isEmpty() || p.get("content").trim().isEmpty()) {
			return "false";
		}
		Rec q = new Rec("question").set("guid", d.newGuid()).set("user", p.get("loginId")).set("nickname", nickname)
				.set("title", p.get("title").trim()).set("date", d.now()).set("type", p.get("queType"))
				.set("tel", p.get("tel"));
		q.kids.add(text("content", p.get("content")));
		interview.kids.add(q);
		return "true";
	}

	// --- personal centre ---

	/** type "1" turns the device's messages on for adGuid, "0" off (logout) */
	private String checkLogin(Params p) {
		if (p.get("deviceID").isEmpty() || !p.get("type").matches("[01]")) {
			return "false";
		}
		Rec device = d.find("device", "id", p.get("deviceID"));
		if (device == null) {
			device = new Rec("device").set("id", p.get("deviceID"));
			d.root.kids.add(device);
		}
		device.set("user", p.get("adGuid")).set("type", p.get("type"));
		return "true";
	}

	private String device(Params p) {
		Rec device = d.find("device", "id", p.get("deviceID"));
		boolean on = device != null && device.get("user").equals(p.get("adGuid")) && "1".equals(device.get("type"));
		return doc("设备信息", List.of(row("", "deviceID", p.get("deviceID"), "adGuid", p.get("adGuid"),
				"type", on ? "1" : "0")));
	}

	private String favourites(Params p) {
		StringBuilder sb = new StringBuilder(DECL).append("<root>");
		String key = p.get("searchTitle");
		for (Rec f : page(d.newest(d.all("favourite"), f -> !p.get("adGuid").isEmpty()
				&& p.get("adGuid").equals(f.get("user")) && f.get("title").contains(key)), p.get("pageIndex"), p.get("pageSize"))) {
			sb.append("<commonts><title>").append(esc(f.get("title"))).append("</title><link>").append(esc(f.get("link")))
					.append("</link><collectdate>").append(esc(f.get("date"))).append("</collectdate></commonts>");
		}
		return sb.append("</root>").toString();
	}

	private String addMessage(Params p) {
		Element root = parse(p.get("messageXml"));
		if (root == null) {
			return "提交失败：反馈内容格式不正确";
		}
		String content = childText(root, "content");
		if (content.trim().isEmpty()) {
			return "反馈内容不能为空";
		}
		Rec m = new Rec("message").set("user", childText(root, "userguid")).set("name", childText(root, "username"))
				.set("tel", childText(root, "linktel")).set("date", d.now());
		m.text = content;
		d.root.kids.add(m);
		return "1";
	}

	// --- helpers ---

	/** the request's parameters; an absent or nil one reads as "" */
	static final class Params {
		private final Map<String, String> map;

		Params(Map<String, String> map) {
			this.map = map;
		}

		String get(String key) {
			String v = map.get(key);
			return v == null ? "" : v;
		}
	}

	private static String doc(String des, List<String> rows) {
		return DECL + "<elements des=\"" + esc(des) + "\">" + String.join("", rows) + "</elements>";
	}

	/** one row: &lt;element…&gt; with one &lt;attribute id&gt; per id/value pair */
	private static String row(String elementAttributes, String... idsAndValues) {
		StringBuilder sb = new StringBuilder("<element").append(elementAttributes).append('>');
		for (int i = 0; i < idsAndValues.length; i += 2) {
			sb.append("<attribute id=\"").append(esc(idsAndValues[i])).append("\">").append(esc(idsAndValues[i + 1]))
					.append("</attribute>");
		}
		return sb.append("</element>").toString();
	}

	private static void field(StringBuilder sb, String id, String value) {
		tag(sb, "element", id, value);
	}

	private static void tag(StringBuilder sb, String tag, String id, String value) {
		sb.append('<').append(tag).append(" id=\"").append(id).append("\">").append(esc(value)).append("</").append(tag)
				.append('>');
	}

	/** page n (from 1) of size rows; a missing or bad size gives every row */
	static <T> List<T> page(List<T> rows, String pageIndex, String pageSize) {
		int size = number(pageSize, 0);
		if (size <= 0) {
			return rows;
		}
		int from = (Math.max(1, number(pageIndex, 1)) - 1) * size;
		return from >= rows.size() ? Collections.emptyList() : rows.subList(from, Math.min(rows.size(), from + size));
	}

	private static boolean matches(String title, Params p) {
		return title.toLowerCase().contains(p.get("searchKey").trim().toLowerCase());
	}

	private static String secret(Rec letter) {
		return StandInData.isOpen(letter) ? "公开" : "不公开";
	}

	private static String bool(boolean b) {
		return String.valueOf(b);
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static Rec text(String tag, String text) {
		Rec r = new Rec(tag);
		r.text = text;
		return r;
	}

	/** the document element of an XML text sent as a parameter, or null if it is not XML */
	private static Element parse(String xml) {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setCoalescing(true);
			javax.xml.parsers.DocumentBuilder builder = f.newDocumentBuilder();
			builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
			return builder.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		} catch (Exception e) {
			return null;
		}
	}

	private static List<Element> elements(Element parent, String tag) {
		List<Element> out = new ArrayList<>();
		org.w3c.dom.NodeList list = parent.getElementsByTagName(tag);
		for (int i = 0; i < list.getLength(); i++) {
			out.add((Element) list.item(i));
		}
		return out;
	}

	private static Element first(Element parent, String tag) {
		List<Element> list = elements(parent, tag);
		return list.isEmpty() ? null : list.get(0);
	}

	/** id → text of the &lt;attribute id&gt; children */
	private static Map<String, String> attributes(Element e) {
		Map<String, String> map = new LinkedHashMap<>();
		for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && "attribute".equals(((Element) n).getTagName())) {
				map.put(((Element) n).getAttribute("id"), n.getTextContent());
			}
		}
		return map;
	}

	private static String childText(Element parent, String tag) {
		Element e = first(parent, tag);
		return e == null ? "" : e.getTextContent();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String json(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}
}
