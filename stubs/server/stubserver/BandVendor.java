/*
 * Stand-in for the band vendor's servers that the cysavia band SDK calls
 * (api.band-vendor.example:9091, reached here through the SDK's cysavia.server setting):
 * - plugins/healthmanage/bluetoothsdkauth, the SDK's licence: it always refuses, answering an
 *   expiry time that has passed;
 * - plugins/ictService/getmultfirmware, the firmware list: of the files in the directory that
 *   cysavia.firmware names (stubs/cysavia/firmware by default), named <device>_<MA|MB>_<APP|BOOT|SD>_<version>.bin,
 *   it offers each whose version is newer than the one the band reports for that module;
 * - plugins/ictService/firmware/<file>: those files.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

class BandVendor {

    private static final String FIRMWARE = "/plugins/ictService/firmware/";

    static void serve(HttpExchange ex, String path, byte[] body) throws IOException {
        File dir = new File(System.getProperty("cysavia.firmware", "stubs/cysavia/firmware"));
        byte[] out;
        String type = "application/json;charset=UTF-8";
        if (path.endsWith("/bluetoothsdkauth")) {
            JSONObject o = new JSONObject(true);
            o.put("info", "0");
            out = o.toJSONString().getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/getmultfirmware")) {
            JSONObject band = JSON.parseObject(JSON.parseObject(new String(body, StandardCharsets.UTF_8)).getString("parameters"));
            JSONArray info = new JSONArray();
            File[] files = dir.listFiles();
            for (File f : files == null ? new File[0] : files) {
                String[] part = f.getName().replaceAll("\\.bin$", "").split("_");
                if (part.length != 4) {
                    continue;
                }
                String key = "redhare_" + part[1] + "_" + (part[2].equals("SD") ? "SD" : part[2].charAt(0) + part[2].substring(1).toLowerCase());
                if (newer(part[3], band.getString(key))) {
                    JSONObject m = new JSONObject(true);
                    m.put("downURL", "https://api.band-vendor.example:9091" + FIRMWARE + f.getName());
                    info.add(m);
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("result", "0");
            o.put("info", info);
            out = o.toJSONString().getBytes(StandardCharsets.UTF_8);
        } else {
            File file = new File(dir, path.substring(path.lastIndexOf('/') + 1));
            out = path.startsWith(FIRMWARE) && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            type = "application/octet-stream";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    /** Dotted versions compared number by number; a band that reports none takes any. */
    private static boolean newer(String offered, String current) {
        if (current == null || current.isEmpty()) {
            return true;
        }
        String[] a = offered.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
