/*
 * Parses the JSON built by DefaultConfig into a ConfigBean with fastjson, once, inside a lazily
 * created singleton. It then indexes every configured video source by class name in a map and an
 * ordered list, and sets Print logging and its sub-tags to match. All getters read that parsed
 * state, so init must run first; before it, mConfig and the map are null. The per-source getters
 * look the class name up in the map, so an unknown name yields null there and the call throws
 * NullPointerException.
 */
package com.selnolix.cloudsearch.config;

import com.alibaba.fastjson.JSON;
import com.selnolix.common.sourcetools.Print;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Config {
    private ConfigBean mConfig;
    private Map<String, SourceBean> mClassNameToSourceBean;
    private List<String> mSourceClassNameList;
    /**
     * Guards init so that repeated calls keep the first parse and do not rebuild the map or the
     * list.
     */
    private boolean isInit = false;

    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call.
     */
    private static class InstanceHolder{
        private static final Config INSTANCE = new Config();
    }

    public static Config getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private Config() {
    }

    public void init(){
        if(!isInit){
            String jsonParams = DefaultConfig.getJsonParams();
            mConfig = JSON.parseObject(jsonParams, ConfigBean.class);

            mClassNameToSourceBean = new HashMap<>();
            mSourceClassNameList = new ArrayList<>();

            for(SourceBean sourceBean : mConfig.getVideo_source()){
                // A duplicate class name replaces the earlier map entry but is added to the list
                // again, so the list can hold more names than the map has keys.
                mClassNameToSourceBean.put(sourceBean.getClass_name(), sourceBean);
                mSourceClassNameList.add(sourceBean.getClass_name());
            }
            Print.setEnable(isDebug());
            for(String subTag : getSubDebugTag()){
                Print.setSubTagOn(subTag);
            }
            isInit = true;
        }
    }

    public List<String> getSubDebugTag() {
        return mConfig.getSub_debug_tag();
    }

    public boolean isDebug() {
        return mConfig.isDebug();
    }

    public List<String> getBlackList() {
        return mConfig.getBlack_list();
    }

    public List<String> getTopSearch() {
        return mConfig.getTop_search();
    }

    public String getWebSearchEngine() {
        return mConfig.getWeb_search_engine();
    }

    public List<String> getSourceClassNameList(){
        return mSourceClassNameList;
    }

    public int getPlayPriority(String className){
        return mClassNameToSourceBean.get(className).getPlay_priority();
    }

    public int getSearchPriority(String className){
        return mClassNameToSourceBean.get(className).getSearch_priority();
    }

    public int getSupportId(String className){
        return mClassNameToSourceBean.get(className).getSupport_id();
    }

    public List<String> getSupportPackage(String className){
        return mClassNameToSourceBean.get(className).getSupport_package();
    }

    public String getSourceRealName(String className){
        return mClassNameToSourceBean.get(className).getSource_name();
    }
}
