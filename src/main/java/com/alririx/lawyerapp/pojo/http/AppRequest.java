/*
 * Builds the description of one backend call step by step. A Build collects the action, the form
 * params in the order they are added, and the upload files. create() then copies them into an
 * AppRequest, so later calls on the same Build leave an already created request unchanged.
 */
package com.alririx.lawyerapp.pojo.http;

import com.android.agnetty.future.upload.form.FormUploadFile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One backend call: the action path (e.g. "Lawyer/JobLog/List.ashx"), its form params and the
 * files sent as multipart parts.
 */
public class AppRequest {
    public final String action;
    public final Map<String, String> params;
    public final List<FormUploadFile> files;

    private AppRequest(Build build) {
        this.action = build.action;
        this.params = new LinkedHashMap<>(build.params);
        this.files = new ArrayList<>(build.files);
    }

    public static class Build {
        private final String action;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final List<FormUploadFile> files = new ArrayList<>();

        public Build(String action) {
            this.action = action;
        }

        public Build addParam(String name, String value) {
            // A repeated name replaces the earlier value but keeps the position where it was first
            // added.
            params.put(name, value);
            return this;
        }

        public Build addFile(FormUploadFile file) {
            files.add(file);
            return this;
        }

        public AppRequest create() {
            return new AppRequest(this);
        }
    }
}
