/*
 * Stand-in for the app's web server (see AppServer): the news site's WordPress JSON paths
 * (/wordpress/?json=get_category_index and ?json=get_category_posts&id=&count=&page=), answered in
 * WordPress' own JSON ({"status":"ok",...}), not the app's envelope. Categories and their posts (newest
 * first) are seeded from stubs/server/seed/news.json.
 */
package appserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import appserver.AppServer.Endpoint;

class NewsModule implements AppServer.Module {

    static class Post {
        int id;
        String title;
        String date;
        String thumbnail;
        String content;
    }

    static class Category {
        int id;
        String title;
        List<Post> posts;
    }

    static class Seed {
        List<Category> categories;
    }

    private final List<Category> categories;

    NewsModule() {
        categories = AppServer.seed("news", Seed.class).categories;
    }

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put("/wordpress/", this::wordpress);
    }

    private Object wordpress(Call call) {
        Map<String, Object> reply = new LinkedHashMap<>();
        String method = String.valueOf(call.param("json"));
        if ("get_category_index".equals(method)) {
            List<Map<String, Object>> index = new ArrayList<>();
            for (Category category : categories) {
                // Categories carry only id, title and post_count here, where the WordPress JSON
                // API's category objects also carry slug, description and parent.
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", category.id);
                item.put("title", category.title);
                item.put("post_count", category.posts.size());
                index.add(item);
            }
            reply.put("status", "ok");
            reply.put("count", index.size());
            reply.put("categories", index);
        } else if ("get_category_posts".equals(method)) {
            Category category = null;
            for (Category each : categories) {
                if (String.valueOf(each.id).equals(call.param("id"))) {
                    category = each;
                }
            }
            if (category == null) {
                reply.put("status", "error");
                reply.put("error", "Not found.");
            } else {
                int count = Integer.parseInt(call.param("count", "10"));
                int page = Integer.parseInt(call.param("page", "1"));
                List<Post> posts = category.posts;
                int from = Math.min(posts.size(), Math.max(0, (page - 1) * count));
                List<Post> onPage = posts.subList(from, Math.min(posts.size(), from + count));
                reply.put("status", "ok");
                reply.put("count", onPage.size());
                reply.put("count_total", posts.size());
                reply.put("pages", (posts.size() + count - 1) / count);
                // Posts go out with only their seeded fields, where the JSON API's posts also
                // carry slug, url, excerpt, author, categories and tags.
                reply.put("posts", onPage);
            }
        } else {
            reply.put("status", "error");
            reply.put("error", "Unknown method '" + method + "'.");
        }
        return AppServer.json(AppServer.GSON.toJson(reply));
    }
}
