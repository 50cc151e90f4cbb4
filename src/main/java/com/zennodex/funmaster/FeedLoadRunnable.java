/*
 * Fetches one page of the image feed over HTTP on a worker thread, turns the JSON "data" array
 * into ImageItem objects, and posts them to the waterfall view's handler for display. It reads the
 * view's pageIndex and advances it by pageSize, and it always clears the view's loading flag when
 * done. A network or parsing exception posts LoadErrorRunnable instead of items.
 */
package com.zennodex.funmaster;

import com.zennodex.funmaster.storage.JsonList;
import com.zennodex.funmaster.storage.JsonNode;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

// Feed 数据加载任务
final class FeedLoadRunnable implements Runnable {

    /**
     * Shared with the UI, this view supplies the paging fields, the loading flag and the handler
     * that results are posted to.
     */
    final WaterFlowScrollView view;

    FeedLoadRunnable(WaterFlowScrollView view) {
        this.view = view;
    }

    // 网络加载 Feed 数据
    @Override
    public final void run() {
        try {
            // 构建 API URL
            String apiUrl = "http://image.baidu.com/channel/listjson?fr=channel&tag1=%E6%90%9E%E7%AC%91&tag2=%E5%85%A8%E9%83%A8&sorttype=0&pn="
                    + view.pageIndex + "&rn=" + view.pageSize + "&ie=utf8&oe=utf-8&"
                    + System.currentTimeMillis();

            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(apiUrl);
            HttpResponse resp = httpClient.execute(httpGet);
            HttpEntity entity = resp.getEntity();
            String jsonStr = EntityUtils.toString(entity, "utf-8");

            // 解析 JSON
            JsonList dataList;
            List itemList;

            // A null body or a missing "data" list leaves itemList null, so nothing is posted,
            // though the page index still advances below.
            if (jsonStr != null && (dataList = new JsonNode(jsonStr).getList("data")) != null) {
                // A list without an array counts as empty, so an empty item list is still posted.
                int length = dataList.array != null ? dataList.array.length() : 0;
                itemList = new ArrayList();

                for (int i = 0; i < length; i++) {
                    JsonNode itemNode = dataList.get(i);
                    String thumbUrl = itemNode.getString("thumbnail_url");
                    if (thumbUrl != null) {
                        ImageItem item = new ImageItem(view);

                        // 过滤超高图片
                        int thumbHeight = itemNode.getInt("thumbnail_height").intValue();
                        // Items whose thumbnail is 1000 pixels high or taller are skipped; items
                        // with no thumbnail URL never reach this check.
                        if (thumbHeight < 1000) {
                            item.thumbnailUrl = thumbUrl;
                            String objUrl = itemNode.getString("obj_url");
                            // A GIF original is kept under its own URL and flagged; any other item
                            // uses the image_url field.
                            if (objUrl != null && objUrl.endsWith(".gif")) {
                                item.imageUrl = objUrl;
                                item.isGif = true;
                            }
                            else {
                                item.imageUrl = itemNode.getString("image_url");
                            }

                            item.width = itemNode.getInt("image_width");
                            item.height = itemNode.getInt("image_height");
                            item.title = itemNode.getString("abs");
                            itemList.add(item);
                        }
                    }
                }
            }
            else {
                itemList = null;
            }

            // 提交 UI 更新
            if (itemList != null) {
                // When the view is not on screen, the update waits 1500 ms.
                long delay = view.isShown() ? 0 : 1500;
                view.handler.postDelayed(new AddItemsRunnable(this, itemList), delay);
            }
            // For example, pageIndex 0 and pageSize 20 request pn=0, and the next call requests
            // pn=20; an exception thrown earlier skips this step.
            view.pageIndex += view.pageSize;
        }
        catch (Exception e) {
            e.printStackTrace();
            view.handler.post(new LoadErrorRunnable(this));
        }
        finally {
            // Runs after every outcome, success or failure, so a later startLoading can run.
            view.loading = false;
        }
    }
}
