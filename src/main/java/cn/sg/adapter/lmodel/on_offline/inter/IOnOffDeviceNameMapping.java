/*
 * Defines lookups between online and offline device names, grouped by device category. Each
 * per-category getter takes one name and returns a set of MappingInfo targets, because one name
 * can map to several names. getDeviceTypeMappings returns the whole name-to-targets table for one
 * category. The two nested enums label the categories and the two lookup directions.
 */
package cn.sg.adapter.lmodel.on_offline.inter;

import java.util.Hashtable;
import java.util.Set;

/**
 * 在线数据设备与离线数据名称映射的接口
 */
public interface IOnOffDeviceNameMapping {
    /**
     * 设备类别
     */
    enum DeviceType{
        /**
         * Each constant carries a Chinese label that toString returns, so printing or
         * concatenating a constant shows the label, not the constant name.
         */
        Station("厂站"),
        T2W("两绕组变压器"),
        T3W("三绕组变压器"),
        ACLN("交流线"),
        SCAP("串补"),
        PCAP("容抗器并补"),
        UNIT("发电机"),
        LOAD("负荷"),
        DCLNPOSITIVE("直流正向传输"),
        DCLNNEGITIVE("直流反向向传输"),
        DCLNWIRE("直流金属线"),
        CONVERTER("换流器"),
        CONVERTERNEGITIVE("换流器反向传输"),
        BUS("母线");

        /**
         * Set once in the constructor and only read afterwards.
         */
        private String desc;
        DeviceType(String desc) {
            this.desc =desc;
        }

        /**
         * Returns the label, so code that needs the identifier, such as "ACLN", must call name()
         * instead of toString.
         */
        @Override
        public String toString() {
            return this.desc;
        }
    }

    /**
     * 设备映射方向
     */
    enum DeviceNameMappingDirection{
         /**
          * Per their labels, OnToOff yields offline names and OffToOn yields online names;
          * toString again gives the label, not the constant name.
          */
         OnToOff("获取离线名称"),
         OffToOn("获取在线名称");

        private String desc;
        DeviceNameMappingDirection(String desc) {
            this.desc =desc;
        }

        @Override
        public String toString() {
            return this.desc;
        }
    }

    /**
     * 根据名称获取厂站的映射关系
     */
    Set<MappingInfo> getStationNames(String name) ;

    /**
     * 根据名称获取两绕组变压器的映射关系
     */
    Set<MappingInfo> getT2wNames(String name) ;

    /**
     * 根据名称获取三绕组变压器的映射关系
     */
    Set<MappingInfo> getT3wNames(String name);

    /**
     * 根据名称获取交流线的映射关系
     */
    Set<MappingInfo> getAcLnNames(String name);

    /**
     * 根据名称获取串补的映射关系
     */
    Set<MappingInfo> getScapNames(String name);

    /**
     * 根据名称获取容抗器并补的映射关系
     */
    Set<MappingInfo> getPcapNames(String name);

    /**
     * 根据名称获取发电机的映射关系
     */
    Set<MappingInfo> getUnitNames(String name);

    /**
     * 根据名称获取负荷的映射关系
     */
    Set<MappingInfo> getLoadNames(String name);

    /**
     * 根据名称获取直流正向传输的映射关系
     */
    Set<MappingInfo> getDclnPositiveNames(String name);

    /**
     * 根据名称获取直流反向传输的映射关系
     */
    Set<MappingInfo> getDclnNegitiveNames(String name);

    /**
     * 根据名称获取换流器的映射关系
     */
    Set<MappingInfo> getConverterNames(String name);

    /**
     * 根据名称获取换流器反向传输的映射关系
     */
    Set<MappingInfo> getConverterNegitiveNames(String name);

    /**
     * 根据名称获取直流金属线的映射关系
     */
    Set<MappingInfo> getDclnWireNames(String name);

    /**
     * 根据名称获取母线的映射关系
     */
    Set<MappingInfo> getBusNames(String name);


    /**
     * 取某类设备的全部名称映射
     *
     * @param deviceType 设备类别
     * @return 名称映射表 【key为name，value为同名的映射值】
     */
    Hashtable<String, Set<MappingInfo>> getDeviceTypeMappings(DeviceType deviceType);

    /**
     * One target of a mapping: the mapped name and the category of that target. The category can
     * differ from the table it was found in, as the implementation files load entries into the T2W
     * table tagged LOAD.
     */
    interface MappingInfo{

        /**
         * 获取映射的名称
         */
        public String getName();

        /**
         * 获取设备类别
         */
        DeviceType getDeviceType();
    }

}
