/*
 * Read-only version record: a status flag plus the version, force flag, content and url, all kept
 * as strings except the status.
 */
package com.velvarix.leduobao.bean;

/**
 * The newest app version: force "1" means the update may not be skipped.
 */
public class UpdateVerInfo {
    private boolean app_feat_version_status;
    /**
     * The version is text, and ordering versions needs numeric parsing, since string order puts
     * "10" before "9".
     */
    private String app_feat_version_version;
    /**
     * A String, so testing it against "1" must use equals; null means the field was absent.
     */
    private String app_feat_version_force;
    private String app_feat_version_content;
    private String app_feat_version_url;

    public boolean isApp_feat_version_status() {
        return app_feat_version_status;
    }

    public String getApp_feat_version_version() {
        return app_feat_version_version;
    }

    public String getApp_feat_version_force() {
        return app_feat_version_force;
    }

    public String getApp_feat_version_content() {
        return app_feat_version_content;
    }

    public String getApp_feat_version_url() {
        return app_feat_version_url;
    }
}
