#!/usr/bin/env python3
"""Stand-in for the app's own server, which is not here (see ../shared/API.md and README.md).

Serves the API the app calls, from data.json beside this file, on 127.0.0.1:8360 (--port N for
another). What the app posts (SMS codes, sessions, comments, favourites, user names) is kept in
memory, so every run starts from the data file. The SMS gateway's stand-in prints each code on
this console.
"""
import argparse
import hashlib
import json
import math
import os
import random
import struct
import sys
import uuid
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json'),
                      encoding='utf-8'))
TYPES = {'Scene': 'attractions', 'Farm': 'farmYard', 'Resort': 'resort', 'Pick': 'pickingpart',
         'Weekly': 'weekly', 'Event': 'events'}
FAV_CHOICES = {'weekly': ['weekly'], 'event': ['events'], 'scene': ['attractions'],
               'farmResort': ['farmYard', 'resort']}
LIST_FIELDS = ('_id', 'type', 'name', 'price', 'district', 'fav', 'headImg')

codes = {}      # mobile -> the last code sent
sessions = {}   # sid -> {"mobile", "name", "figureurl", "password"}
favourites = set()  # (sid, type, hostId)
comments = []


class Refused(Exception):
    pass


def entity_type(entity):
    return TYPES[entity]


def fav_count(kind, host_id):
    return str(sum(1 for f in favourites if f[1] == kind and f[2] == host_id))


def list_item(entity, item):
    row = dict(item, type=entity_type(entity), fav=fav_count(entity_type(entity), item['_id']))
    return {k: row.get(k) for k in LIST_FIELDS}


def distance(item, lng, lat):
    x = (item['lngLatitude'][0] - lng) * math.cos(math.radians(lat))
    return math.hypot(x, item['lngLatitude'][1] - lat)


def theme_names(entity, theme_id):
    themes = DATA['themes'][entity]
    chosen = [t for t in themes if t['_id'] == theme_id]
    if chosen and chosen[0].get('parent') == 0:
        chosen += [t for t in themes if t.get('parent') == int(theme_id)]
    return {t['name'] for t in chosen}


def get_session(sid):
    if sid not in sessions:
        raise Refused('请先登录')
    return sessions[sid]


def get_entity(entity, q):
    items = DATA[entity]
    if 'id' in q:
        found = [i for i in items if i['_id'] == q['id']]
        if not found:
            raise Refused('内容不存在')
        kind = entity_type(entity)
        return dict(found[0], fav=fav_count(kind, q['id']),
                    isFav='true' if (q.get('sid'), kind, q['id']) in favourites else 'false')
    if q.get('theme', '0') != '0':
        names = theme_names(entity, q['theme'])
        items = [i for i in items if names & set(i.get('theme', []))]
    sort = q.get('sort')
    if sort in ('price_asc', 'price_desc'):
        items = sorted(items, key=lambda i: float(i['price']), reverse=sort == 'price_desc')
    elif (sort == 'nearby' or q.get('around') == '1') and 'lng' in q and 'lat' in q:
        lng, lat = float(q['lng']), float(q['lat'])
        items = sorted(items, key=lambda i: distance(i, lng, lat))
    return [list_item(entity, i) for i in items]


def get_themes(entity, q):
    themes = DATA['themes'][entity]
    if 'cityId' in q:
        themes = [t for t in themes if str(t.get('cityId')) == q['cityId']]
    return [{k: v for k, v in t.items() if k != 'cityId'} for t in themes]


def get_favourites(q):
    get_session(q.get('sid'))
    kinds = FAV_CHOICES.get(q.get('type'), [])
    result = []
    for entity, kind in TYPES.items():
        if kind in kinds:
            result += [list_item(entity, i) for i in DATA[entity]
                       if (q['sid'], kind, i['_id']) in favourites]
    return result


def get_order(q, base):
    if q.get('action') != 'getPaymentInfo':
        raise Refused('未知操作')
    number = q.get('serialNumber')
    if not any(str(o['serialNumber']) == number for o in DATA['orders']):
        raise Refused('订单不存在')
    return {'notify': {'ali': base + 'Notify/ali?serialNumber=' + number,
                       'weixin': base + 'Notify/weixin?serialNumber=' + number}}


def post_user(body, port):
    act, data = body.get('act'), body.get('data', {})
    if act == 'getCode':
        mobile = str(data.get('mobile', ''))
        if len(mobile) != 11 or not mobile.isdigit():
            raise Refused('请输入11位手机号')
        codes[mobile] = '%06d' % random.randint(0, 999999)
        print('SMS to %s: %s' % (mobile, codes[mobile]), file=sys.stderr, flush=True)
        return None
    if act == 'verify':
        mobile = str(data.get('mobile', ''))
        if mobile not in codes or codes[mobile] != str(data.get('code')):
            raise Refused('验证码错误')
        del codes[mobile]
        sid = uuid.uuid4().hex
        sessions[sid] = {'mobile': mobile, 'name': '用户' + mobile[-4:],
                         'figureurl': 'http://127.0.0.1:%d/img/avatar_%s.png' % (port, mobile)}
        return {'sid': sid}
    session = get_session(body.get('sid'))
    if act == 'setPassword':
        if len(str(data.get('password', ''))) < 6:
            raise Refused('密码至少六位')
        session['password'] = data['password']
    elif act == 'update':
        if not data.get('name'):
            raise Refused('名字不能为空')
        session['name'] = data['name']
    else:
        raise Refused('未知操作')
    return {'userinfo': {'name': session['name'], 'figureurl': session['figureurl']}}


def post_fav(body):
    get_session(body.get('sid'))
    data = body.get('data', {})
    key = (body['sid'], data.get('type'), str(data.get('hostId')))
    if body.get('act') == 'add':
        favourites.add(key)
    elif body.get('act') == 'remove':
        favourites.discard(key)
    else:
        raise Refused('未知操作')
    return {'fav': fav_count(key[1], key[2])}


def post_comment(body):
    get_session(body.get('sid'))
    if body.get('act') != 'add' or not body.get('data', {}).get('content'):
        raise Refused('评论内容不能为空')
    comments.append(dict(body['data'], sid=body['sid']))
    print('comment on %s %s: %s' % (body['data'].get('type'), body['data'].get('hostId'),
                                    body['data']['content']), file=sys.stderr, flush=True)
    return None


def png(name):
    r, g, b = hashlib.md5(name.encode('utf-8')).digest()[:3]
    raw = b''.join(b'\x00' + bytes((r, g, b)) * 16 for _ in range(16))

    def chunk(kind, data):
        return (struct.pack('>I', len(data)) + kind + data
                + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 16, 16, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


class Handler(BaseHTTPRequestHandler):
    def send(self, status, kind, payload):
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def answer(self, work):
        try:
            data = work()
            result = {'status': 0} if data is None else {'status': 0, 'data': data}
        except Refused as refused:
            result = {'status': 1, 'msg': str(refused)}
        except (KeyError, ValueError):
            self.send(404, 'application/json; charset=utf-8', b'{"status":1,"msg":"not found"}')
            return
        self.send(200, 'application/json; charset=utf-8',
                  json.dumps(result, ensure_ascii=False).encode('utf-8'))

    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        parts = url.path.strip('/').split('/')
        if parts[0] == 'img' and len(parts) == 2:
            self.send(200, 'image/png', png(parts[1]))
            return
        port = self.server.server_address[1]
        base = 'http://127.0.0.1:%d/api/' % port
        routes = {'Theme': lambda: get_themes(parts[2], q), 'Fav': lambda: get_favourites(q),
                  'Order': lambda: get_order(q, base)}
        name = parts[1] if parts[0] == 'api' and len(parts) > 1 else None
        self.answer(routes.get(name) or (lambda: get_entity(TYPES[name] and name, q)))

    def do_POST(self):
        length = int(self.headers.get('Content-Length') or 0)
        try:
            body = json.loads(self.rfile.read(length).decode('utf-8') or '{}')
        except ValueError:
            body = {}
        port = self.server.server_address[1]
        routes = {'/api/User': lambda: post_user(body, port), '/api/Fav': lambda: post_fav(body),
                  '/api/Comment': lambda: post_comment(body)}
        self.answer(routes.get(urlparse(self.path).path, lambda: DATA['no such call']))


def main():
    parser = argparse.ArgumentParser(description='Stand-in for the app server')
    parser.add_argument('--port', type=int, default=8360)
    args = parser.parse_args()
    server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    print('serving on 127.0.0.1:%d' % args.port, file=sys.stderr, flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
