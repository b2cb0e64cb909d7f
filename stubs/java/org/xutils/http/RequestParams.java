// Stand-in for xUtils3's RequestParams: address, query and body parameters, save path.
package org.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    public static class Param {
        public final String name;
        public final Object value;
        public final String contentType;

        Param(String name, Object value, String contentType) {
            this.name = name;
            this.value = value;
            this.contentType = contentType;
        }
    }

    private final String uri;
    private final List<Param> queryParams = new ArrayList<>();
    private final List<Param> bodyParams = new ArrayList<>();
    private String saveFilePath;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new Param(name, value, null));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Param(name, value, null));
    }

    public void addBodyParameter(String name, File file, String contentType) {
        bodyParams.add(new Param(name, file, contentType));
    }

    public List<Param> getQueryParams() {
        return queryParams;
    }

    public List<Param> getBodyParams() {
        return bodyParams;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }
}
