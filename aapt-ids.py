#!/usr/bin/env python3
# aapt makes attr type 1, but R.java has drawable 0x7f01 and string 0x7f02: this moves each type one
# down and attr to the end, in resources.arsc and the manifest's references.
import re, struct, sys, zipfile

apk = sys.argv[1]
with zipfile.ZipFile(apk) as z:
    files = [(i, z.read(i)) for i in z.infolist()]
out = []
for info, data in files:
    if info.filename == "resources.arsc":
        d = bytearray(data)
        pkg = 12 + struct.unpack_from("<I", d, 16)[0]
        p, end, count = pkg + struct.unpack_from("<H", d, pkg + 2)[0], pkg + struct.unpack_from("<I", d, pkg + 4)[0], 0
        while p < end:
            kind, head, size = struct.unpack_from("<HHI", d, p)
            if kind == 1 and count == 0:  # type names: the first string moves to the end
                count = struct.unpack_from("<I", d, p + 8)[0]
                offsets = list(struct.unpack_from("<%dI" % count, d, p + head))
                struct.pack_into("<%dI" % count, d, p + head, *(offsets[1:] + offsets[:1]))
            elif kind in (0x201, 0x202):
                d[p + 8] = count if d[p + 8] == 1 else d[p + 8] - 1
            p += size
        data = bytes(d)
    elif info.filename == "AndroidManifest.xml":  # reference values: size 8, type 1, id 0x7fTTEEEE
        data = re.sub(rb"(\x08\x00\x00\x01..)([\x02-\x0f])\x7f", lambda m: m.group(1) + bytes([m.group(2)[0] - 1]) + b"\x7f", data, flags=re.S)
    out.append((info, data))
with zipfile.ZipFile(apk, "w") as z:
    for info, data in out:
        z.writestr(info, data)
