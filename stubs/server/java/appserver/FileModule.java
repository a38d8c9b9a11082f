/*
 * Stand-in for the app's web server (see AppServer): the file service (/fsm/fsevice/...) that keeps
 * uploaded files in memory and serves them back by id.
 */
package appserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import appserver.AppServer.Endpoint;
import appserver.AppServer.Raw;
import appserver.AppServer.Refusal;

class FileModule implements AppServer.Module {
    private static final String FSM = "/fsm/fsevice/";

    private final List<byte[]> files = new CopyOnWriteArrayList<>();

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put(FSM + "uploadFile", this::upload);
        routes.put(FSM + "file", this::download);
    }

    private synchronized Object upload(Call call) throws Refusal {
        files.add(call.requireFile("file"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("fileName", call.param("file.filename"));
        data.put("fullPath", "http://" + call.host + FSM + "file?id=" + (files.size() - 1) + "&name=" + call.param("file.filename"));
        return data;
    }

    private Object download(Call call) throws Refusal {
        int id = Integer.parseInt(call.require("id"));
        if (id < 0 || id >= files.size()) {
            throw new Refusal(507, "文件不存在");
        }
        return new Raw(200, "application/octet-stream", files.get(id));
    }
}
