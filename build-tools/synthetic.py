"""Generates the kotlinx.android.synthetic.main.<layout> accessors from the layout XML (see prepare.sh).

Per layout: package kotlinx.android.synthetic.main.<layout> with properties on Activity, Dialog,
Fragment (androidx and platform) and LayoutContainer, and package ...<layout>.view with View
properties. Each does findViewById(R.id.<id>) through a Java helper, so the type stays a platform
type as the old compiler plugin made it."""
import os, re, sys
import xml.etree.ElementTree as ET

res, out = sys.argv[1], sys.argv[2]
ANDROID = "{http://schemas.android.com/apk/res/android}"
VIEW_PKG = {"View", "ViewStub", "SurfaceView", "TextureView", "ViewGroup"}

def exists(cls):
    if cls.startswith(("android.", "androidx.", "com.google.android.")):
        return True
    base = cls.split("$")[0].replace(".", "/")
    for sub in ("main", "stubs"):
        for ext in (".kt", ".java"):
            if os.path.exists(os.path.join(out, sub, base + ext)):
                return os.path.join(out, sub, base + ext)
    return False

def generic(cls):
    """A view class of the tree declared with type parameters gets star projections."""
    src = exists(cls)
    if not isinstance(src, str):
        return cls
    m = re.search(r"class\s+%s\s*<([^>]*)>" % re.escape(cls.split(".")[-1]), open(src, errors="ignore").read())
    return cls + "<" + ", ".join("*" for _ in m.group(1).split(",")) + ">" if m else cls

def view_type(tag):
    if tag in ("include", "fragment", "merge", "view", "requestFocus"):
        return "android.view.View"
    if "." not in tag:
        if tag in VIEW_PKG:
            return "android.view." + tag
        if tag == "WebView":
            return "android.webkit.WebView"
        return "android.widget." + tag
    return generic(tag) if exists(tag) else "android.view.View"

layouts = {}
if os.path.isdir(res):
    for d in sorted(os.listdir(res)):
        if not d.startswith("layout"):
            continue
        for f in sorted(os.listdir(os.path.join(res, d))):
            if not f.endswith(".xml"):
                continue
            ids = layouts.setdefault(f[:-4], {})
            for el in ET.parse(os.path.join(res, d, f)).iter():
                m = re.match(r"@\+?id/(\w+)$", el.get(ANDROID + "id", ""))
                if m and m.group(1) not in ids:
                    ids[m.group(1)] = view_type(el.tag)

base = os.path.join(out, "synthetic", "kotlinx", "android", "synthetic")
os.makedirs(base, exist_ok=True)
with open(os.path.join(base, "SyntheticFind.java"), "w") as f:
    f.write("""package kotlinx.android.synthetic;

import android.view.View;

@SuppressWarnings("unchecked")
public final class SyntheticFind {
    public static <T extends View> T activity(android.app.Activity a, int id) { return (T) a.findViewById(id); }
    public static <T extends View> T dialog(android.app.Dialog d, int id) { return (T) d.findViewById(id); }
    public static <T extends View> T view(View v, int id) { return v == null ? null : (T) v.findViewById(id); }
    public static <T extends View> T fragment(androidx.fragment.app.Fragment f, int id) { return view(f.getView(), id); }
    public static <T extends View> T fragment(android.app.Fragment f, int id) { return view(f.getView(), id); }
    public static <T extends View> T container(kotlinx.android.extensions.LayoutContainer c, int id) { return view(c.getContainerView(), id); }
}
""")

RECEIVERS = [("android.app.Activity", "activity"), ("android.app.Dialog", "dialog"),
             ("androidx.fragment.app.Fragment", "fragment"), ("android.app.Fragment", "fragment"),
             ("kotlinx.android.extensions.LayoutContainer", "container")]
for layout, ids in layouts.items():
    for sub, receivers in (("", RECEIVERS), (".view", [("android.view.View", "view")])):
        pkg = "kotlinx.android.synthetic.main." + layout + sub
        lines = ["@file:Suppress(\"UNCHECKED_CAST\", \"PLATFORM_CLASS_MAPPED_TO_KOTLIN\")",
                 "@file:JvmName(\"%s\")" % (re.sub(r"\W", "_", layout + sub) + "Kt"),
                 "package " + pkg, "", "import kotlinx.android.synthetic.SyntheticFind", ""]
        for vid, typ in ids.items():
            for recv, fn in receivers:
                lines.append("inline val %s.%s get() = SyntheticFind.%s<%s>(this, com.liulishuo.kion.R.id.%s)"
                             % (recv, vid, fn, typ, vid))
        d = os.path.join(out, "synthetic", *pkg.split("."))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, "Views.kt"), "w") as f:
            f.write("\n".join(lines) + "\n")
