/*
 * Serializable entry describing one configurable app button. BtnTool.init turns name into the
 * button label, pathMarks into the view tag and subgroupType into a second tag. showIcon and
 * selectedIcon are loaded by name as the unchecked and checked icons, and sort becomes the map key
 * that picks the button's position.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * Description: APP配置APP模型
 */
public class AppConfigModel implements Serializable {
    private String id;
    private String name;
    private String pathMarks;
    private String configureVersion;
    /**
     * Kept as a string; BtnTool matches it against "1", "2", ..., so a value such as "01" or " 1"
     * finds no button.
     */
    private String sort;
    private String showIcon;
    private String selectedIcon;
    private String subgroupType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPathMarks() {
        return pathMarks;
    }

    public void setPathMarks(String pathMarks) {
        this.pathMarks = pathMarks;
    }

    public String getConfigureVersion() {
        return configureVersion;
    }

    public void setConfigureVersion(String configureVersion) {
        this.configureVersion = configureVersion;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getShowIcon() {
        return showIcon;
    }

    public void setShowIcon(String showIcon) {
        this.showIcon = showIcon;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(String selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public String getSubgroupType() {
        return subgroupType;
    }

    public void setSubgroupType(String subgroupType) {
        this.subgroupType = subgroupType;
    }
}
