#!/usr/bin/env python3
"""Local stand-in for the welfare video server that the app calls (the real one cannot be had).

It serves the four calls made in src/main/java/cn/dravilix/app/http/MainHttpUtil.java:
  GET  /welfare/video-list   GET /welfare/play   GET /welfare/my-info   POST /stat/report
Every answer is computed from the request and the data in videos.json; nothing is canned.

Start it (from the project root):
    python3 stubs/welfare-server/server.py [--port 8360] [--state users.json] [--reports reports.jsonl]
It binds 127.0.0.1 only. Python 3 standard library only.
"""
import argparse
import json
import os
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
LOCK = threading.Lock()
VIDEOS = []   # loaded from videos.json
USERS = {}    # device_id -> uid, mirrored to the state file
CFG = {}      # state / reports paths
REPORTS = [0]  # reports stored so far


def to_int(text, default):
    try:
        return int(text)
    except (TypeError, ValueError):
        return default


class Handler(BaseHTTPRequestHandler):
    def send_json(self, code, obj):
        body = json.dumps(obj, ensure_ascii=False).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def absolute(self, path):
        host = self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_port
        return "http://%s%s" % (host, path)

    def public(self, video, with_play):
        out = dict(video)
        out["cover_url"] = self.absolute(video["cover_url"])
        out["avatar"] = self.absolute(video["avatar"])
        if with_play:
            out["play_url"] = self.absolute(video["play_url"])
        else:
            out.pop("play_url", None)
        return out

    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        if url.path == "/welfare/video-list":
            kind = q.get("type", "")
            rows = [v for v in VIDEOS if kind in ("", "0") or v["type"] == kind]
            page = max(to_int(q.get("page"), 1), 1)
            limit = to_int(q.get("limit"), 5)
            limit = limit if limit > 0 else 5
            chunk = rows[(page - 1) * limit: page * limit]
            self.send_json(200, {"status": "ok", "list": [self.public(v, False) for v in chunk]})
        elif url.path == "/welfare/play":
            found = [v for v in VIDEOS if v["id"] == q.get("id", "")]
            if found:
                self.send_json(200, {"status": "ok", "list": [self.public(found[0], True)]})
            else:
                self.send_json(404, {"status": "not_found", "list": []})
        elif url.path == "/welfare/my-info":
            device = q.get("device_id", "").strip()
            if not device:
                return self.send_json(400, {"status": "error", "msg": "device_id required"})
            with LOCK:
                if device not in USERS:
                    USERS[device] = str(100001 + len(USERS))
                    with open(CFG["state"], "w", encoding="utf-8") as f:
                        json.dump(USERS, f, ensure_ascii=False, indent=1)
                uid = USERS[device]
            self.send_json(200, {"uid": uid})
        else:
            self.not_found(url.path)

    def do_POST(self):
        url = urlparse(self.path)
        if url.path != "/stat/report":
            return self.not_found(url.path)
        raw = self.rfile.read(to_int(self.headers.get("Content-Length"), 0))
        try:
            report = json.loads(raw.decode("utf-8"))
        except (UnicodeDecodeError, ValueError) as e:
            return self.send_json(400, {"status": "error", "msg": "body is not JSON: %s" % e})
        with LOCK:
            with open(CFG["reports"], "a", encoding="utf-8") as f:
                f.write(json.dumps(report, ensure_ascii=False) + "\n")
            REPORTS[0] += 1
            n = REPORTS[0]
        self.send_json(200, {"status": "ok", "msg": "report %d stored" % n})

    def not_found(self, path):
        self.send_json(404, {"status": "not_found", "msg": "no such endpoint: %s" % path})


def main():
    ap = argparse.ArgumentParser(description="welfare server stand-in")
    ap.add_argument("--port", type=int, default=8360)
    ap.add_argument("--state", default=os.path.join(HERE, "users.json"))
    ap.add_argument("--reports", default=os.path.join(HERE, "reports.jsonl"))
    args = ap.parse_args()
    CFG.update(state=args.state, reports=args.reports)
    with open(os.path.join(HERE, "videos.json"), encoding="utf-8") as f:
        VIDEOS.extend(json.load(f))
    if os.path.exists(args.state):
        with open(args.state, encoding="utf-8") as f:
            USERS.update(json.load(f))
    if os.path.exists(args.reports):
        with open(args.reports, encoding="utf-8") as f:
            REPORTS[0] = sum(1 for line in f if line.strip())
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("welfare stand-in on http://127.0.0.1:%d/" % args.port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
