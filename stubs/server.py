#!/usr/bin/env python3
"""Stand-in for the app's server, which is not in this code and cannot be had here. It answers the
one call that the app makes, POST /appapi/api/check_user_account (MainBazar's account check), from
users.json beside this file: the user whose apikey, appkey, mid and userid all match, under
data."0", with the settings row under data.appsetting."0"; status "failed" when none matches.
Start: python3 stubs/server.py [port]   (port 8080 by default, the app's default base URL)"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "users.json")
KEYS = ("apikey", "appkey", "mid", "userid")

with open(DATA) as f:
    data = json.load(f)


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path != "/appapi/api/check_user_account":
            return self.send_error(404)
        asked = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or "{}")
        user = next((u for u in data["users"] if all(asked.get(k) == u[k] for k in KEYS)), None)
        if user:
            answer = {"status": "success", "data": {"0": user, "appsetting": {"0": data["appsetting"]}}}
        else:
            answer = {"status": "failed", "message": "user not found"}
        body = json.dumps(answer).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


HTTPServer(("localhost", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler).serve_forever()
