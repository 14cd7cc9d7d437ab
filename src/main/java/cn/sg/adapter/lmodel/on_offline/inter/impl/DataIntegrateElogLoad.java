/*
 * Base loader that parses data_integrate.elog in a given directory and hands the parsed file to a
 * subclass, which fills dataCache. The constructor runs in a fixed order: parse the file, create
 * an empty inner table for every DeviceType, then call initDataCache. Subclasses can therefore
 * look up any category without a null check. initDataCache runs inside this constructor, before
 * any subclass field initializers, so it must rely only on dataCache and its argument.
 */
package cn.sg.adapter.lmodel.on_offline.inter.impl;

import cn.sg.adapter.lmodel.cime.parser.CimeFileParser;
import cn.sg.adapter.lmodel.on_offline.inter.IOnOffDeviceNameMapping;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Set;

import org.ieee.odm.common.ODMException;

abstract class DataIntegrateElogLoad {

    // 映射标签
    protected enum DataIntegrateElogNode{
        /**
         * Each constant's name() is passed to the parser as a section name, so constants must
         * match the section headers in the file exactly.
         */
        map_st,// 匹配厂站
        map_t2w,// 匹配两绕组变压器
        map_t3w,// 匹配三绕组变压器
        map_ln,// 匹配交流线
        map_scap,// 匹配串补
        map_pcap,// 匹配容抗器并补
        map_un,// 匹配发电机
        map_ld,// 匹配负荷
        map_dln_pos,// 匹配直流正向传输
        map_dln_neg,// 匹配直流反向向传输
        map_cv,// 匹配换流器
        map_cv_neg,// 匹配换流器反向传输
        map_dln2,// 匹配直流金属线
        map_bus, // 匹配母线
        map_ld_t2w, // 匹配两绕组负荷变压器
        map_ld_t3w, // 匹配三绕组负荷变压器
        map_ld_pcap // 匹配容抗器
    }

    // 设备与其他设备名称映射的实现类
    protected static class MappingInfoImpl implements IOnOffDeviceNameMapping.MappingInfo, Comparable<MappingInfoImpl>{
        private String name; // 设备映射的名称
        private IOnOffDeviceNameMapping.DeviceType devType; // 设备映射设备的类别

        MappingInfoImpl(String name, IOnOffDeviceNameMapping.DeviceType devType) {
            this.name = name;
            this.devType = devType;
        }

        /**
         * 获取映射的名称
         */
        @Override
        public String getName(){
            return this.name;
        }

        /**
         * 获取设备类别
         */
        @Override
        public IOnOffDeviceNameMapping.DeviceType getDeviceType() {
            return this.devType;
        }

        @Override
        public int hashCode() {
            // Hashes the concatenation of name and the type's constant name, e.g. "A" with ACLN
            // hashes "AACLN"; String.valueOf turns a null name into "null".
            return new StringBuilder(String.valueOf(name)).append(devType.name()).toString().hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            MappingInfoImpl o = (MappingInfoImpl)obj;
            // Equal when both name and type match, which agrees with hashCode and compareTo.
            if(this.name.equals(o.getName()) && this.devType.equals(o.getDeviceType()))
                return true;
            return false;
        }

        @Override
        public int compareTo(MappingInfoImpl o) {
            // Orders by name first, then by the type's declaration order, so a TreeSet of these
            // sorts by name and keeps only one entry per name and type pair.
            int flag = this.name.compareTo(o.getName());
            if(flag == 0)
                return this.devType.compareTo(o.getDeviceType());
            return flag;
        }
    }

    // 两层的映射关系，第一层为设备类别->第二层为设备name映射的name集合
    protected final Hashtable<IOnOffDeviceNameMapping.DeviceType, Hashtable<String, Set<IOnOffDeviceNameMapping.MappingInfo>>> dataCache = new Hashtable<>();

    /**
     * 子类数据初始化的实现方法
     */
    public abstract void initDataCache(CimeFileParser.CimeFile cimeFile);

    DataIntegrateElogLoad(String path) {
        CimeFileParser.CimeFile cimeFile = loadMappingFile(path);
        // Prefills every category with an empty table before the subclass runs, so getters and
        // puts never hit a missing outer key.
        Arrays.stream(IOnOffDeviceNameMapping.DeviceType.values()).forEach(type -> dataCache.put(type, new Hashtable<>()));
        initDataCache(cimeFile);
    }

    /**
     * 加载映射文件
     * @param path 文件路径
     * @return 文件的数据表示
     */
    private CimeFileParser.CimeFile loadMappingFile(String path) throws RuntimeException {
        try {
            DataIntegrateElogNode[] values = DataIntegrateElogNode.values();
            String[] nodes = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                nodes[i] = values[i].name();
            }
            // A path "dir" becomes "dir/data_integrate.elog", and a null path becomes
            // "null/data_integrate.elog".
            return CimeFileParser.parseFile(new StringBuilder(String.valueOf(path)).append("/data_integrate.elog").toString(), nodes);
        } catch (ODMException e) {
            // The checked ODMException is rethrown unchecked, so the constructor fails without
            // declaring it.
            throw new RuntimeException(e);
        }
    }


}
