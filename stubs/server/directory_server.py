#!/usr/bin/env python3
"""Replacement for the directory web service (MobileDirectory.svc), which can't be had here.

Serves the change sets in directory.json beside this file and computes every answer from them and
the request:
  GET  version                            {"l": latest version}
  GET  fullDirectory                      every live record as of the latest version
  GET  incrementalDirectory?afterVersion=N  the records added, changed or deleted after N
  GET  articles                           {"a": [...]}
  POST setPhoneUUID?DeviceType=&UUID=&AppVersion=&Key=  keeps and logs the device's registration
Usage: directory_server.py [port]   (default 443, on 127.0.0.1)

It answers over TLS only. At each start it makes a self-signed certificate for the service's host
names in tls/ beside this file, and a truststore (tls/truststore.p12, password "changeit") that the
tests' JVM is told to trust.
"""
import json
import os
import ssl
import subprocess
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

PREFIX = "/OpenWebServices/MobileDirectory.svc/"
TABLES = ("co", "s", "l", "c", "ls", "p")

HERE = os.path.dirname(os.path.abspath(__file__))
TLS = os.path.join(HERE, "tls")
with open(os.path.join(HERE, "directory.json")) as f:
    DATA = json.load(f)
CHANGES = sorted(DATA["changes"], key=lambda change: change["version"])
LATEST = CHANGES[-1]["version"]
DEVICES = {}


def directory(after_version, keep_deleted):
    """Merges the change sets newer than after_version, a later record replacing an earlier one."""
    answer = {"v": str(LATEST)}
    for table in TABLES:
        records = {}
        for change in CHANGES:
            if change["version"] > after_version:
                for record in change.get(table, []):
                    records[record["i"]] = record
        answer[table] = [r for r in records.values() if keep_deleted or not r["d"]]
    return answer


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def route(self):
        url = urlsplit(self.path)
        return url.path[len(PREFIX):] if url.path.startswith(PREFIX) else None, parse_qs(url.query)

    def do_GET(self):
        name, query = self.route()
        if name == "version":
            self.answer(200, {"l": str(LATEST)})
        elif name == "fullDirectory":
            self.answer(200, directory(0, False))
        elif name == "incrementalDirectory":
            try:
                after = int(query["afterVersion"][0])
            except (KeyError, ValueError):
                self.answer(400, {"error": "afterVersion must be a number"})
                return
            self.answer(200, directory(after, True))
        elif name == "articles":
            self.answer(200, {"a": DATA["articles"]})
        else:
            self.answer(404, {"error": "not found"})

    def do_POST(self):
        name, query = self.route()
        if name != "setPhoneUUID" or "UUID" not in query:
            self.answer(404, {"error": "not found"})
            return
        device = {key: values[0] for key, values in query.items() if key != "Key"}
        DEVICES[device["UUID"]] = device
        self.log_message("registered device %s", device)
        self.answer(200, {"registered": len(DEVICES)})


def make_certificate():
    """A new self-signed certificate for the host names, and a truststore holding it."""
    os.makedirs(TLS, exist_ok=True)
    cert, key, trust = (os.path.join(TLS, name) for name in ("cert.pem", "key.pem", "truststore.p12"))
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "30",
                    "-subj", "/CN=directory.example",
                    "-addext", "subjectAltName=DNS:directory.example,DNS:api.directory.example",
                    "-keyout", key, "-out", cert], check=True, capture_output=True)
    if os.path.exists(trust):
        os.remove(trust)
    subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "directory", "-file", cert,
                    "-keystore", trust, "-storetype", "PKCS12", "-storepass", "changeit"],
                   check=True, capture_output=True)
    return cert, key


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 443
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(*make_certificate())
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print("directory server on 127.0.0.1:%d, version %d" % (port, LATEST), flush=True)
    server.serve_forever()
