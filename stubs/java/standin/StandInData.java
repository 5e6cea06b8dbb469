// Stand-in server (see StandInServer): its state in memory, seeded from the data file
// (stubs/standin-data.xml). Every element of the file becomes a Rec: its attributes, its text and its
// child elements; the replies read and change these Recs.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class StandInData {

	/** one element of the data file, or one record added later */
	static final class Rec {
		final String tag;
		final Map<String, String> attributes = new LinkedHashMap<>();
		final List<Rec> kids = new ArrayList<>();
		String text = "";

		Rec(String tag) {
			this.tag = tag;
		}

		String get(String key) {
			return attributes.getOrDefault(key, "");
		}

		Rec set(String key, String value) {
			attributes.put(key, value == null ? "" : value);
			return this;
		}

		List<Rec> all(String tag) {
			return kids.stream().filter(k -> k.tag.equals(tag)).collect(Collectors.toList());
		}

		Rec first(String tag) {
			return kids.stream().filter(k -> k.tag.equals(tag)).findFirst().orElse(null);
		}

		/** the text of the first child with this tag, "" if there is none */
		String textOf(String tag) {
			Rec r = first(tag);
			return r == null ? "" : r.text;
		}
	}

	/** a file the server hands out on GET */
	static final class Blob {
		final String type;
		final byte[] bytes;

		Blob(String type, byte[] bytes) {
			this.type = type;
			this.bytes = bytes;
		}
	}

	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

	final Rec root;
	/** attachments by lower-case path */
	final Map<String, Blob> files = new HashMap<>();
	/** SMS codes issued by GetPhoneCode, by phone number */
	final Map<String, String> phoneCodes = new HashMap<>();
	private final Random random = new Random();

	StandInData(File file) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setCoalescing(true);
		root = read(f.newDocumentBuilder().parse(file).getDocumentElement());
		for (Rec letter : all("letter")) {
			for (Rec a : letter.all("attachment")) {
				store(letter, a, Base64.getMimeDecoder().decode(a.text.trim()));
			}
		}
	}

	private static Rec read(Element e) {
		Rec r = new Rec(e.getTagName());
		for (int i = 0; i < e.getAttributes().getLength(); i++) {
			Node a = e.getAttributes().item(i);
			r.set(a.getNodeName(), a.getNodeValue());
		}
		StringBuilder text = new StringBuilder();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				r.kids.add(read((Element) n));
			} else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(n.getNodeValue());
			}
		}
		r.text = r.kids.isEmpty() ? text.toString() : text.toString().trim();
		return r;
	}

	// --- look-ups ---

	List<Rec> all(String tag) {
		return root.all(tag);
	}

	/** the first record with this tag whose attribute key equals value (not empty), or null */
	Rec find(String tag, String key, String value) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		return all(tag).stream().filter(r -> value.equals(r.get(key))).findFirst().orElse(null);
	}

	/** the records that pass the test, newest first by their date attribute */
	List<Rec> newest(List<Rec> records, Predicate<Rec> test) {
		List<Rec> out = records.stream().filter(test).collect(Collectors.toList());
		out.sort(Comparator.comparing((Rec r) -> r.get("date")).reversed());
		return out;
	}

	Rec user(String guid) {
		return find("user", "guid", guid);
	}

	/** the user whose account, phone or email is loginID */
	Rec login(String loginID) {
		for (Rec u : all("user")) {
			if (!loginID.isEmpty() && (loginID.equals(u.get("account")) || loginID.equals(u.get("phone"))
					|| loginID.equalsIgnoreCase(u.get("email")))) {
				return u;
			}
		}
		return null;
	}

	String headPicUrl(Rec user) {
		return fileBase() + "/headpic/" + user.get("guid") + ".png";
	}

	String fileBase() {
		return root.first("files").get("base");
	}

	/** a letter's reply, or null while it is unanswered */
	static Rec reply(Rec letter) {
		return letter.first("reply");
	}

	static boolean isOpen(Rec letter) {
		return "1".equals(letter.get("open"));
	}

	/** answered, and so is its last follow-up: the writer may ask again */
	static boolean canGoOn(Rec letter) {
		List<Rec> followUps = letter.all("followup");
		return reply(letter) != null && (followUps.isEmpty() || reply(followUps.get(followUps.size() - 1)) != null);
	}

	// --- writes ---

	String now() {
		return LocalDateTime.now().format(DATE);
	}

	String newGuid() {
		return java.util.UUID.randomUUID().toString();
	}

	/** a new code of upper-case letters and digits that no letter uses yet */
	String newSeekCode() {
		while (true) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 8; i++) {
				sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
			}
			if (find("letter", "seekCode", sb.toString()) == null) {
				return sb.toString();
			}
		}
	}

	String newKey() {
		return Long.toHexString(random.nextLong() | Long.MIN_VALUE);
	}

	String newDigits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/** keeps an attachment's bytes and gives it the file URL the letter reply names */
	void store(Rec letter, Rec attachment, byte[] bytes) {
		int n = letter.all("attachment").indexOf(attachment) + 1;
		String type = attachment.get("type").replaceAll("[^A-Za-z0-9]", "");
		String path = "/attachments/" + letter.get("guid") + "-" + n + (type.isEmpty() ? "" : "." + type);
		attachment.set("url", fileBase() + path);
		attachment.text = "";
		files.put(path.toLowerCase(), new Blob(contentType(type), bytes));
	}

	static String contentType(String type) {
		switch (type.toLowerCase()) {
		case "png":
			return "image/png";
		case "jpg":
		case "jpeg":
			return "image/jpeg";
		case "txt":
			return "text/plain; charset=utf-8";
		default:
			return "application/octet-stream";
		}
	}

	// --- generated files ---

	/** a 64×64 PNG of the user's colour */
	static byte[] headPicture(Rec user) throws Exception {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		int rgb = Integer.parseInt(user.get("color").isEmpty() ? "888888" : user.get("color").substring(1), 16);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** the update package: as many bytes as the version record's size (not an installable APK) */
	static byte[] apk(Rec version) {
		byte[] bytes = new byte[Integer.parseInt(version.get("size"))];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (i * 31 + (i >> 8));
		}
		if (bytes.length >= 4) {
			bytes[0] = 'P';
			bytes[1] = 'K';
			bytes[2] = 3;
			bytes[3] = 4;
		}
		return bytes;
	}
}
