#!/usr/bin/env python3
"""Makes src/main/assets/quran_constant_image.png, the content database asset that
DatabaseInstaller extracts through CompressedAssetStream, from the npm package quran-json
installed here (npm ci): a 41-byte header (mode 400 = zlib body) and the zlib-compressed
SQLite file with Quran_Main(id, search_body) and Trans_eng_Abdullah(id, trans_body).
Run from stubs/: python3 make_content_db.py"""
import json, os, sqlite3, struct, tempfile, unicodedata, zlib

here = os.path.dirname(os.path.abspath(__file__))
chapters = json.load(open(os.path.join(here, 'node_modules/quran-json/dist/quran_en.json'), encoding='utf-8'))


def searchable(text):
    """The Arabic text without diacritics and Quranic marks, wasla alef as plain alef."""
    text = text.replace('\u0671', '\u0627').replace('\u0640', '')
    return ''.join(c for c in text if unicodedata.category(c) != 'Mn')


path = tempfile.mktemp(suffix='.db')
db = sqlite3.connect(path)
db.execute('CREATE TABLE Quran_Main (id INTEGER PRIMARY KEY, search_body TEXT)')
db.execute('CREATE TABLE Trans_eng_Abdullah (id INTEGER PRIMARY KEY, trans_body TEXT)')
verse_id = 0
for chapter in chapters:
    for verse in chapter['verses']:
        verse_id += 1
        db.execute('INSERT INTO Quran_Main VALUES (?, ?)', (verse_id, searchable(verse['text'])))
        db.execute('INSERT INTO Trans_eng_Abdullah VALUES (?, ?)', (verse_id, verse['translation']))
db.commit()
db.execute('VACUUM')
db.close()
body = open(path, 'rb').read()
os.remove(path)

header = bytes(16) + struct.pack('>i', 400) + bytes(13) + struct.pack('>i', 8192) + bytes(4)
out = os.path.join(here, '..', 'src', 'main', 'assets', 'quran_constant_image.png')
os.makedirs(os.path.dirname(out), exist_ok=True)
with open(out, 'wb') as f:
    f.write(header + zlib.compress(body, 9))
print(verse_id, 'verses written to', os.path.normpath(out))
