/*
 * Posts a notice for a list of card numbers as a JSON object to the weixiao.host address plus
 * /notice, and returns the platform's raw reply text.
 */
package com.template.component;

import com.alibaba.fastjson.JSONObject;
import com.template.common.utils.HttpClientHelper;

import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 微校消息通知
 */
@Component
public class WeiXiaoComponent {

    @Value("${weixiao.host}")
    private String host;

    /**
     * 向卡号列表发送通知，返回平台的应答
     */
    public String sendNotice(List<String> cardNumbers, String title, String subTitle, String content, String url) {
        JSONObject notice = new JSONObject();
        notice.put("cardNumbers", cardNumbers);
        notice.put("title", title);
        notice.put("subTitle", subTitle);
        notice.put("content", content);
        notice.put("url", url);
        try {
            // No sign or appId headers are sent here; any failure is printed and turned into null,
            // so callers see null rather than an exception.
            return HttpClientHelper.getInstance().doPostJson(host + "/notice", notice.toJSONString(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
