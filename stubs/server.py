#!/usr/bin/env python3
"""Stand-in for the K7 app's one HTTP server: every K7Api endpoint (api/...), app/version.json with its
update APK, and the lecture files under /files/view/ and /files/download/ (python3 standard library only).

  python3 stubs/server.py [--port N] [--data DIR] [--rate-limit N] [--missing PATHS] [--version-code N]
                          [--watch-stdin]

Binds 127.0.0.1 (port 0 = ephemeral); the first stdout line is "listening on http://127.0.0.1:<port>/".
Visitors, sessions (cookie k7_session), push tokens and log entries live in memory; the rest is read
from DIR (default stubs/data). Test hooks: a Google ID token is base64url(header).base64url(payload).stub
with payload iss=accounts.stub, sub, email, name, and an email starting with "unavailable" gets a 503;
a phone may register --rate-limit (3) times in 10 minutes, then 429; --missing api/exams,... answers
404 there (not deployed); --version-code overrides app/version.json; GET _stub/state shows the state,
POST _stub/reset restores it; --watch-stdin exits at EOF on stdin (the parent is gone).
"""
import argparse, base64, hashlib, json, os, random, re, secrets, sys, threading, time, traceback
import unicodedata, zlib
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, unquote, urlsplit

ap = argparse.ArgumentParser(description="K7 stub server")
ap.add_argument("--port", type=int, default=0)
ap.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "data"))
ap.add_argument("--rate-limit", type=int, default=3)
ap.add_argument("--missing", default="")
ap.add_argument("--version-code", type=int)
ap.add_argument("--watch-stdin", action="store_true")
ARGS = ap.parse_args()
MISSING = {p.strip().strip("/") for p in ARGS.missing.split(",") if p.strip()}


def load(name):
    with open(os.path.join(ARGS.data, name), encoding="utf-8") as f:
        return json.load(f)


CAT, EXAMS, NOTES, VERSION, AI = (load(n + ".json") for n in ("catalog", "exams", "notifications", "version", "ai"))
FILES_DIR = os.path.join(ARGS.data, "files")
REAL_FILES = set(os.listdir(FILES_DIR))
DATA_VERSION = hashlib.sha1(json.dumps([CAT, EXAMS], sort_keys=True).encode()).hexdigest()[:10]
BATCHES = {b["number"]: b["semester"] for b in CAT["batches"]}
ROLES = ("student", "teacher", "doctor")
KHARTOUM = timezone(timedelta(hours=2))  # Africa/Khartoum has no DST
DAYS_EN = "Monday Tuesday Wednesday Thursday Friday Saturday Sunday".split()
DAYS_AR = "الاثنين الثلاثاء الأربعاء الخميس الجمعة السبت الأحد".split()
TYPES = {"pdf": "application/pdf", "mp3": "audio/mpeg", "wav": "audio/wav", "mp4": "video/mp4",
         "docx": "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
         "apk": "application/vnd.android.package-archive"}
COOKIE = "k7_session"
STARTED = PORT = None

# ---- catalog: each lecture format gets an id and paths that map onto a real file in data/files
FILE_PATHS, COURSES = {}, []
for c in CAT["courses"]:
    slug = re.sub(r"[^a-z0-9]+", "-", c["name"].lower()).strip("-")
    lectures = []
    for i, lec in enumerate(c["lectures"], 1):
        formats = []
        for ext in lec["files"]:
            fmt, path = CAT["formats"][ext], f"{slug}/lecture-{i}.{ext}"
            FILE_PATHS[path] = fmt["file"]
            formats.append({"id": f"{slug}-{i}-{ext}", "semester": lec["semester"], "ext": ext, "label": fmt["label"],
                            "url": f"/files/download/{path}", "viewUrl": f"/files/view/{path}",
                            "fileName": f"{lec['title']}.{ext}", "originalName": f"{slug}_lec{i}.{ext}",
                            "size": os.path.getsize(os.path.join(FILES_DIR, fmt["file"]))})
        lectures.append({"title": lec["title"], "semester": lec["semester"], "description": lec.get("description", ""),
                         "formats": formats})
    info = {k: c.get(k, "") for k in ("name", "icon", "color", "description")}
    COURSES.append({"courseName": c["name"], "courseInfo": info, "lectures": lectures})


def find_course(name):
    return next((c for c in COURSES if c["courseName"].lower() == (name or "").strip().lower()), None)


def norm(s):  # folds case, Arabic diacritics and letter variants for matching
    return re.sub("[\u064B-\u0652\u0640]", "", s.lower()).translate(str.maketrans("أإآىة", "ااايه"))


STOP = {norm(w) for w in AI["stopwords"].split()}


def keywords(text):
    out = {}
    for w in re.findall(r"[^\W\d_]{3,}", text):
        if norm(w) not in STOP:
            out.setdefault(norm(w), w)
    return list(out.values())


def search_catalog(terms, any_term=False):
    """(course, lecture) pairs whose names and descriptions hold all (or any) terms, title hits first."""
    hits = []
    for c in COURSES:
        for lec in c["lectures"]:
            hay = norm(" ".join((c["courseName"], lec["title"], lec["description"], c["courseInfo"]["description"])))
            found = [t in hay for t in terms]
            if terms and (any(found) if any_term else all(found)):
                rank = sum(2 * (t in norm(lec["title"])) + (t in norm(c["courseName"])) for t in terms)
                hits.append((-rank, len(hits), c, lec))
    return [(c, lec) for _, _, c, lec in sorted(hits, key=lambda x: x[:2])]


# ---- in-memory state
LOCK, STATE = threading.Lock(), {}


def reset():
    STATE.clear()
    STATE.update(visitors=[dict(v, id=f"v{i}") for i, v in enumerate(load("visitors.json")["visitors"], 1)],
                 sessions={}, push={}, logs=[], attempts={}, next=1000)


reset()


class Reply(Exception):
    def __init__(self, status, body, cookie=None):
        self.status, self.body, self.cookie = status, body, cookie


def fail(status, error=None, field=None):
    raise Reply(status, {"success": False} | ({"field": field} if field else {}) | ({"error": error} if error else {}))


def iso(dt):
    return dt.astimezone(timezone.utc).strftime("%Y-%m-%dT%H:%M:%SZ")


def now_utc():
    return datetime.now(timezone.utc)


def text(body, key, field=None, required=True):
    v = body.get(key)
    if v is None and not required:
        return None
    if not isinstance(v, str) or (required and not v.strip()) or len(v) > 4000:
        fail(400, f"invalid {key}", field or key)
    return v


def number(body, key):
    v = body.get(key)
    if v is not None and (isinstance(v, bool) or not isinstance(v, int)):
        fail(400, f"invalid {key}", key)
    return v


def check_name(s):  # the app's rule: a letter or mark first, then letters, marks, spaces and . ' -
    cat = lambda ch: unicodedata.category(ch)[0]
    if not (2 <= len(s) <= 80 and cat(s[0]) in "LM" and all(cat(ch) in "LM" or ch in " .'-" for ch in s)):
        fail(400, "invalid name", "name")
    return s


def normalize_phone(code, phone):  # the app's rule: "+" then 8 to 15 digits
    p = "".join(chr(ord(ch) - 0x630) if "\u0660" <= ch <= "\u0669" else chr(ord(ch) - 0x6C0)
                if "\u06F0" <= ch <= "\u06F9" else ch for ch in phone)
    p = re.sub(r"[\s().\-]", "", p)
    p = p if p.startswith("+") else "+" + p[2:] if p.startswith("00") else code + p.lstrip("0")
    return p if re.fullmatch(r"\+[1-9][0-9]{7,14}", p) else None


def visitor_dto(v):
    return {k: v.get(k) for k in ("name", "title", "tourStatus", "kind", "batch")}


def signed_in(v, body):  # the answer with a fresh session cookie for visitor v
    token = secrets.token_urlsafe(24)
    STATE["sessions"][token] = v["id"]
    return 200, body, f"{COOKIE}={token}; Path=/; Max-Age=2592000; HttpOnly; SameSite=Lax"


def verify_google(token):
    """The payload of a token made by the app's Google sign-in stand-in, or None."""
    try:
        parts = token.split(".")
        head, p = (json.loads(base64.urlsafe_b64decode(x + "=" * (-len(x) % 4))) for x in parts[:2])
        ok = len(parts) == 3 and parts[2] == "stub" and isinstance(head, dict) and p.get("iss") == "accounts.stub" \
            and p.get("sub") and "@" in str(p.get("email", ""))
        return p if ok and float(p.get("exp", time.time() + 1)) > time.time() else None
    except Exception:
        return None


# ---- endpoints: each takes (handler, query, body) and returns (status, payload[, cookie]) or raises Reply
def bootstrap(h, q, b):
    return 200, {"success": True, "apiVersion": CAT["apiVersion"], "semesters": CAT["semesters"], "source": "mobile",
                 "batches": [{"id": f"batch-{n}", "number": n, "name": f"الدفعة {n}", "semester": s}
                             for n, s in BATCHES.items()]}


def legacy_batches(h, q, b):
    return 200, {"success": True, "batches": [{"id": f"batch-{n}", "name": f"الدفعة {n}", "number": n, "semesters": [s]}
                                              for n, s in BATCHES.items()]}


def course_summaries(h, q, b):
    courses = []
    for c in COURSES:
        sems = {}
        for lec in c["lectures"]:
            s = sems.setdefault(lec["semester"], {"lectures": 0, "files": 0})
            s["lectures"], s["files"] = s["lectures"] + 1, s["files"] + len(lec["formats"])
        courses.append({"courseName": c["courseName"], "courseInfo": c["courseInfo"], "semesters": sems})
    return 200, {"success": True, "version": DATA_VERSION, "courses": courses}


def course_lectures(h, q, b):
    if not q.get("course", "").strip():
        fail(400)
    c = find_course(q["course"]) or fail(404)
    return 200, {"success": True, "course": c}


def search(h, q, b):
    terms = [norm(t) for t in q.get("q", "").split()]
    return 200, {"success": True, "results": [{"course": c["courseName"], "title": lec["title"], "semester": lec["semester"],
                 "exts": [f["ext"] for f in lec["formats"]]} for c, lec in search_catalog(terms)[:50]]}


def batch_of(raw):
    """The batch number in "43" or "batch-43"; None when the text names none; 404 for an unknown batch."""
    m = re.search(r"\d+", raw or "")
    if m and int(m.group()) not in BATCHES:
        fail(404)
    return int(m.group()) if m else None


def notifications(h, q, b):
    n, now = batch_of(q.get("batch")), now_utc()
    items = sorted((x for x in NOTES["notifications"] if n is None or x["batch"] in (None, n)), key=lambda x: x["ago"])
    return 200, {"success": True, "notifications": [
        {"id": x["id"], "title": x["title"], "message": x["message"], "hall": x["hall"],
         "batchId": f"batch-{x['batch']}" if x["batch"] else None, "importance": x["importance"],
         "createdAt": iso(now - timedelta(minutes=x["ago"])), "author": x["author"]} for x in items]}


def exam_dto(sid, i, e, now):
    if "now" in e:  # relative to this moment, on a 5-minute boundary
        start = (now + timedelta(minutes=e["now"])).replace(second=0, microsecond=0)
        start -= timedelta(minutes=start.minute % 5)
        end = start + timedelta(minutes=e["minutes"])
    else:  # a day relative to today, at a local time
        day = now.astimezone(KHARTOUM).date() + timedelta(days=e["day"])
        start = datetime.combine(day, datetime.strptime(e["at"], "%H:%M").time(), KHARTOUM)
        end = start + timedelta(hours=e["hours"])
    ls, le = start.astimezone(KHARTOUM), end.astimezone(KHARTOUM)
    return {"id": f"{sid}-{i}", "subject": e["subject"], "date": f"{ls:%Y-%m-%d}", "start": f"{ls:%H:%M}",
            "end": f"{le:%H:%M}", "room": e.get("room", ""), "dayAr": DAYS_AR[ls.weekday()],
            "dayEn": DAYS_EN[ls.weekday()], "startsAt": iso(start), "endsAt": iso(end)}


def exams(h, q, b):
    n, spec, now = batch_of(q.get("batch")) or fail(400), q.get("specialization", "").strip().lower(), now_utc()
    out = [{"id": s["id"], "title": s["title"], "batch": n, "specialization": s["specialization"],
            "semester": s.get("semester"), "timezone": "Africa/Khartoum", "updatedAt": iso(STARTED - timedelta(hours=6)),
            "exams": sorted((exam_dto(s["id"], i, e, now) for i, e in enumerate(s["exams"], 1)),
                            key=lambda x: x["startsAt"])}
           for s in EXAMS["schedules"] if s["batch"] == n and (not spec or s["specialization"] in ("", spec))]
    return 200, {"success": True, "now": iso(now), "version": f"{DATA_VERSION}-{now.astimezone(KHARTOUM):%Y%m%d}",
                 "schedules": out, "clockOffsetMs": 0}


def session_visitor(h):
    vid = STATE["sessions"].get(h.cookie(COOKIE) or "")
    return next((v for v in STATE["visitors"] if v["id"] == vid), None) or fail(401, "not signed in", "session")


def visitor_me(h, q, b):
    return 200, {"success": True, "visitor": visitor_dto(session_visitor(h))}


def register(h, q, b):
    name = check_name(text(b, "name").strip())
    kind = b.get("kind", "visitor")
    if kind not in ("student", "visitor"):
        fail(400, "invalid kind", "kind")
    if text(b, "title") not in ROLES:
        fail(400, "invalid title", "title")
    batch = number(b, "batch")
    if (kind == "student" or batch is not None) and batch not in BATCHES:
        fail(400, "invalid batch", "batch")
    code = text(b, "countryCode").strip()
    if not re.fullmatch(r"\+[1-9][0-9]{0,3}", code):
        fail(400, "invalid country code", "countryCode")
    phone = normalize_phone(code, text(b, "phone")) or fail(400, "invalid phone", "phone")
    text(b, "requestId")
    token = text(b, "idToken", "google", required=False)
    tries = [t for t in STATE["attempts"].get(phone, []) if time.time() - t < 600]
    if len(tries) >= ARGS.rate_limit:
        fail(429, "too many registrations for this phone, try later")
    STATE["attempts"][phone] = tries + [time.time()]
    email = None
    if token:
        email = (verify_google(token) or fail(401, "invalid google token", "google"))["email"].lower()
    v = next((v for v in STATE["visitors"] if email and (v.get("email") or "").lower() == email), None) \
        or next((v for v in STATE["visitors"] if v["phone"] == phone), None)
    if not v:
        STATE["next"] += 1
        v = {"id": f"v{STATE['next']}", "tourStatus": None}
        STATE["visitors"].append(v)
    v.update(name=name, title=b["title"], kind=kind, batch=batch, phone=phone, email=email or v.get("email"))
    return signed_in(v, {"success": True, "visitor": visitor_dto(v)})


def profile(h, q, b):
    v = session_visitor(h)
    name = check_name(text(b, "name").strip())
    title, batch = text(b, "title", required=False), number(b, "batch")
    if title is not None and title not in ROLES:
        fail(400, "invalid title", "title")
    if batch is not None and batch not in BATCHES:
        fail(400, "invalid batch", "batch")
    v.update(name=name, title=title or v["title"], batch=v["batch"] if batch is None else batch)
    return 200, {"success": True, "visitor": visitor_dto(v)}


def tour(h, q, b):
    v = session_visitor(h)
    v["tourStatus"] = text(b, "status").strip()
    return 200, {"success": True, "visitor": visitor_dto(v)}


def logout(h, q, b):
    STATE["sessions"].pop(h.cookie(COOKIE) or "", None)
    return 200, {"success": True}, f"{COOKIE}=; Path=/; Max-Age=0; HttpOnly; SameSite=Lax"


def google(h, q, b):
    g = verify_google(text(b, "idToken")) or fail(401, "invalid google token")
    email = g["email"].lower()
    if email.startswith("unavailable"):
        fail(503, "google sign-in is unavailable")
    prof = {"name": str(g.get("name", "")), "email": g["email"]}
    v = next((v for v in STATE["visitors"] if (v.get("email") or "").lower() == email), None)
    if v:
        return signed_in(v, {"success": True, "registered": True, "visitor": visitor_dto(v), "profile": prof})
    return 200, {"success": True, "registered": False, "profile": prof}


def push_register(h, q, b):
    token, audience, lang = text(b, "token"), text(b, "audience"), text(b, "lang")
    if audience != "visitors" and audience not in {f"batch-{n}" for n in BATCHES}:
        fail(400, "invalid audience")
    if lang not in ("ar", "en"):
        fail(400, "invalid lang")
    if text(b, "previousToken", required=False) not in (None, token):
        STATE["push"].pop(b["previousToken"], None)
    STATE["push"][token] = {"audience": audience, "lang": lang, "at": iso(now_utc())}
    return 200, {"success": True}


def push_unregister(h, q, b):
    STATE["push"].pop(text(b, "token"), None)
    return 200, {"success": True}


def log(h, q, b):
    entry = {k: text(b, k) for k in ("userId", "userName", "action", "details")}
    entry.update(userBatch=text(b, "userBatch", required=False), at=iso(now_utc()))
    STATE["logs"] = (STATE["logs"] + [entry])[-500:]
    return 200, {"success": True}


def opt(b, key):
    return b[key].strip() if isinstance(b.get(key), str) else ""


def ask(h, q, b):
    prompt, course, who, batch = text(b, "prompt").strip(), opt(b, "courseName"), opt(b, "userName"), opt(b, "userBatch")
    t = AI["ask"]["ar" if re.search("[\u0600-\u06FF]", prompt) else "en"]
    kws = keywords(prompt)[:5] or [prompt[:40]]
    c = find_course(course)
    hits = sorted(search_catalog([norm(k) for k in kws], any_term=True), key=lambda x: x[0] is not c)
    hits = hits or [(c, lec) for lec in (c["lectures"] if c else [])]
    lines = [f"## {t['head']}: {', '.join(kws)}", "", f"{t['hello']}{' ' + who if who else ''}! {t['asked']}: «{prompt[:300]}»",
             "", f"- **{t['course']}:** {course or t['none']}", f"- **{t['keywords']}:** " + ", ".join(f"**{k}**" for k in kws)]
    lines += [f"- **{t['batch']}:** {batch}"] if batch else []
    if hits:
        lines += ["", f"### {t['related']}"] + [f"- **{cc['courseName']}** — {lec['title']} ({t['semester']} "
                                                 f"{lec['semester']}): {lec['description']}" for cc, lec in hits[:3]]
    sent = b.get("semesters") if isinstance(b.get("semesters"), list) else []  # the syllabus lines the app sends
    syllabus = [s.strip() for s in sent if isinstance(s, str) and s.strip()]
    if syllabus:
        picked = [s for s in syllabus if any(norm(k) in norm(s) for k in kws)] or syllabus
        lines += ["", f"### {t['syllabus']}"] + [f"- {s[:200]}" for s in picked[:3]]
    return 200, {"success": True, "answer": "\n".join(lines + ["", f"> {t['footer']}"])}


def quiz(h, q, b):
    course, title, count = text(b, "course").strip(), text(b, "title").strip(), b.get("count", 5)
    count = max(1, min(10, count if type(count) is int else 5))
    rnd, T = random.Random(zlib.crc32(f"{course}|{title}".encode())), AI["quiz"]
    c = find_course(course)
    mine = c["lectures"] if c else []
    lec = next((x for x in mine if x["title"].lower() == title.lower()), None)
    mine = [x for x in mine if x is not lec]
    others = [x for x in COURSES if x is not c]
    other_lecs = [x for o in others for x in o["lectures"]]
    pick = lambda items: rnd.sample(items, min(3, len(items)))
    qs = []

    def add(key, right, wrong, **kw):
        wrong = [w for w in dict.fromkeys(wrong) if w and w != right][:3]
        question, why = (s.format(title=title, course=course, answer=right, **kw) for s in T[key])
        if wrong and question not in {x["question"] for x in qs}:
            opts = wrong + [right]
            rnd.shuffle(opts)
            qs.append({"question": question, "options": opts, "answer": opts.index(right), "explanation": why})

    add("course", course, [o["courseName"] for o in pick(others)], lecture=title)
    if lec:
        add("topic", lec["description"], [x["description"] for x in pick(other_lecs)])
        sem = lambda s: T["semester_name"].format(semester=s)
        add("semester", sem(lec["semester"]), [sem(s) for s in pick([s for s in CAT["semesters"] if s != lec["semester"]])])
    for x in mine[:1]:
        add("sibling", x["title"], [y["title"] for y in pick(other_lecs)])
    if lec:
        fmt = lambda lx: " + ".join(f["ext"].upper() for f in lx["formats"])
        add("formats", fmt(lec), pick(sorted({fmt(y) for y in other_lecs} | {"PPTX", "MP4 + PDF", "XLSX"})))
    terms = keywords(title)
    other_terms = [w for y in other_lecs for w in keywords(y["title"])]
    for i, w in enumerate(terms):
        add("term_more" if i else "term", w, pick([x for x in other_terms if norm(x) != norm(w)]),
            used="، ".join(f"«{k}»" for k in terms[:i]))
    for x in mine[1:]:
        add("course", course, [o["courseName"] for o in pick(others)], lecture=x["title"])
    return 200, {"success": True, "title": T["title"].format(title=title), "questions": qs[:count]}


def version_file(h, q, b):
    v = {k: x for k, x in VERSION.items() if k[0] != "_"}
    v["versionCode"] = v["versionCode"] if ARGS.version_code is None else ARGS.version_code
    if v["url"].startswith("/"):
        v["url"] = f"http://{h.headers.get('Host') or f'127.0.0.1:{PORT}'}{v['url']}"
    return 200, v


def stub_state(h, q, b):
    return 200, {k: STATE[k] for k in ("visitors", "push", "logs")} | {"sessions": len(STATE["sessions"])}


def stub_reset(h, q, b):
    reset()
    return 200, {"success": True}


ROUTES = {("GET", "api/mobile/bootstrap"): bootstrap, ("GET", "api/batches"): legacy_batches,
          ("GET", "api/course-summaries"): course_summaries, ("GET", "api/course-lectures"): course_lectures,
          ("GET", "api/search"): search, ("GET", "api/notifications"): notifications, ("GET", "api/exams"): exams,
          ("GET", "api/visitors/me"): visitor_me, ("POST", "api/visitors/register"): register,
          ("POST", "api/visitors/profile"): profile, ("POST", "api/visitors/tour"): tour,
          ("POST", "api/visitors/logout"): logout, ("POST", "api/visitors/google"): google,
          ("POST", "api/push/register"): push_register, ("POST", "api/push/unregister"): push_unregister,
          ("POST", "api/log"): log, ("POST", "api/ai/ask"): ask, ("POST", "api/ai/quiz"): quiz,
          ("GET", "app/version.json"): version_file, ("GET", "_stub/state"): stub_state, ("POST", "_stub/reset"): stub_reset}


class Handler(BaseHTTPRequestHandler):
    protocol_version, server_version = "HTTP/1.1", "K7Stub/1.0"

    do_GET = lambda self: self.route("GET")
    do_POST = lambda self: self.route("POST")

    def log_message(self, *args):  # quiet: nothing but the first line goes to stdout, no request log
        pass

    def cookie(self, name):
        m = re.search(rf"(?:^|;)\s*{name}=([^;]*)", self.headers.get("Cookie") or "")
        return m and m.group(1).strip()

    def route(self, method):
        url = urlsplit(self.path)
        path = unquote(url.path).strip("/")
        query = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        size = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(size) if size > 0 else b""
        try:
            if path in MISSING:
                fail(404, "not deployed")
            for kind in ("view", "download"):
                if path.startswith(f"files/{kind}/"):
                    rel = path[len(kind) + 7:]
                    return self.send_file(FILE_PATHS.get(rel) or (rel if rel in REAL_FILES else None), rel, kind)
            if path.startswith("app/") and path.endswith(".apk"):
                return self.send_file(path[4:] if path[4:] in REAL_FILES else None, path[4:], "download")
            fn = ROUTES.get((method, path))
            if not fn:
                fail(405 if path in {p for _, p in ROUTES} else 404, "no such endpoint")
            try:
                body = json.loads(raw.decode("utf-8") or "{}") if method == "POST" else {}
            except ValueError:
                body = None
            if not isinstance(body, dict):
                fail(400, "invalid json")
            with LOCK:
                res = fn(self, query, body)
            self.send_json(*res)
        except Reply as r:
            if not path.startswith("api/visitors/"):  # only VisitorResponseDto has a field
                r.body.pop("field", None)
            self.send_json(r.status, r.body, r.cookie)
        except Exception:
            traceback.print_exc()
            self.send_json(500, {"success": False, "error": "server error"})

    def send_json(self, status, obj, cookie=None):
        data = json.dumps(obj, ensure_ascii=False).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.send_header("Cache-Control", "no-store")
        if cookie:
            self.send_header("Set-Cookie", cookie)
        self.end_headers()
        self.wfile.write(data)

    def send_file(self, real, rel, kind):
        if not real:
            return self.send_json(404, {"success": False, "error": "no such file"})
        with open(os.path.join(FILES_DIR, real), "rb") as f:
            data = f.read()
        start, end, status = 0, len(data) - 1, 200
        rng = re.fullmatch(r"bytes=(\d*)-(\d*)", (self.headers.get("Range") or "").strip())
        if rng and "".join(rng.groups()):  # one range: a-b, a- or -suffix
            a, z = rng.groups()
            start, end = (int(a), min(int(z or end), end)) if a else (max(0, len(data) - int(z)), end)
            if start > end:
                self.send_response(416)
                self.send_header("Content-Range", f"bytes */{len(data)}")
                self.send_header("Content-Length", "0")
                return self.end_headers()
            status = 206
        name = os.path.basename(rel)
        self.send_response(status)
        self.send_header("Content-Type", TYPES.get(real.rsplit(".", 1)[-1], "application/octet-stream"))
        self.send_header("Content-Length", str(end - start + 1))
        self.send_header("Accept-Ranges", "bytes")
        if status == 206:
            self.send_header("Content-Range", f"bytes {start}-{end}/{len(data)}")
        self.send_header("Content-Disposition", f"{'inline' if kind == 'view' else 'attachment'}; "
                                                f"filename=\"{name}\"; filename*=UTF-8''{quote(name)}")
        self.end_headers()
        self.wfile.write(data[start:end + 1])


def watch_stdin():
    while sys.stdin.buffer.read(4096):
        pass
    os._exit(0)


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", ARGS.port), Handler)
    server.daemon_threads = True
    PORT, STARTED = server.server_address[1], now_utc()
    print(f"listening on http://127.0.0.1:{PORT}/", flush=True)
    if ARGS.watch_stdin:
        threading.Thread(target=watch_stdin, daemon=True).start()
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
