package com.taltadex.downloader;

import com.google.gson.Gson;
import com.taltadex.downloader.reqresponse.GenericResponse;

import java.util.List;

/**
 * The help steps reply: message and status plus result, a list of {text, url}.
 */
public class HelpResponse extends GenericResponse {

    private List<Result> result;

    /**
     * Gson fills the fields by name. A missing "result" key leaves getResult null, and malformed
     * JSON throws.
     */
    public static HelpResponse create(String json)
    {
        Gson gson=new Gson();
        return gson.fromJson(json,HelpResponse.class);
    }

    public List<Result> getResult() {
        return result;
    }

    /**
     * The field names must match the JSON keys "text" and "url".
     */
    public static class Result {

        private String text;
        private String url;

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }
    }
}
