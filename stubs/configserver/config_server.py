#!/usr/bin/env python3
# Stand-in for the app's config server: answers form POSTs at paths ending in api/queryConfigByKey
# (form field key) and api/getPolicy (form field umengid) with the JSON that AdConfigModel and
# PolicyModel read, from a data file {"queryConfigByKey": {key: answer}, "getPolicy": {umengid: answer}}
# read again on every request. Listens on 127.0.0.1 only; logs each request on stdout.
# Usage: python3 config_server.py [port (8787)] [data file (config.json beside this script)]
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

FIELDS = {"queryConfigByKey": "key", "getPolicy": "umengid"}
DATA = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "config.json")


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        path = self.path.split("?")[0].rstrip("/")
        api = path.rsplit("/", 1)[-1]
        length = int(self.headers.get("Content-Length") or 0)
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode("utf-8")).items()}
        if api not in FIELDS or not path.endswith("api/" + api):
            return self.answer(404, {"code": 404, "msg": "unknown path " + self.path})
        value = form.get(FIELDS[api], "")
        with open(DATA, encoding="utf-8") as f:
            answer = json.load(f).get(api, {}).get(value)
        print("%s %s=%s -> %s" % (api, FIELDS[api], value, "found" if answer else "none"), flush=True)
        if answer is None:
            answer = {"code": 0, "msg": "no entry for " + value, "closeAd": -1, "vacation": 0, "obj": None}
        self.answer(200, answer)

    def answer(self, status, obj):
        body = json.dumps(obj, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8787
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("config server on http://127.0.0.1:%d/ data %s" % (port, DATA), flush=True)
    server.serve_forever()
