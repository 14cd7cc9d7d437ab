/*
 * Builds a lookup from offline device names to online names out of data_integrate.elog. For each
 * mapping section, every row's name_off becomes a key in the table of that section's key category.
 * The row's name_on, tagged with the section's mapping category, is then added to that key's set.
 * The getters read these tables directly: they return null for a name with no rows and hand back
 * the stored sets and tables themselves, so caller changes affect later lookups.
 */
package cn.sg.adapter.lmodel.on_offline.inter.impl;

import cn.sg.adapter.lmodel.cime.parser.CimeFileParser;
import cn.sg.adapter.lmodel.on_offline.inter.IOnOffDeviceNameMapping;

import com.diffplug.common.base.Errors;

import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Set;
import java.util.TreeSet;

/**
 * 离线设备映射在线设备的实现类
 */
public class OfflineNameToOnlineNameMappingImpl extends DataIntegrateElogLoad implements IOnOffDeviceNameMapping{

    public OfflineNameToOnlineNameMappingImpl(String path) {
        super(path);
    }

    @Override
    public void initDataCache(CimeFileParser.CimeFile cimeFile) {
        // Errors.suppress swallows any exception thrown while handling a section, so the loop
        // moves on to the next section and leaves the failed one partly loaded or empty.
        Arrays.stream(DataIntegrateElogNode.values()).forEach(Errors.suppress().wrap(node-> {
            // Key and value categories differ only for the three load sections; map_ld_t2w rows go
            // into the T2W table tagged LOAD, so getT2wNames can mix LOAD entries with T2W ones
            // from map_t2w.
            DeviceType key = getDeviceKeyType(node);
            DeviceType value = getDeviceMappingType(node);
            Hashtable<String, Set<MappingInfo>> datas = dataCache.get(key);
            CimeFileParser.CimeFileNode cimeFileNode = cimeFile.getCimeFileNode(node.name());
            // Per-row suppression: one bad row is skipped while earlier and later rows of the same
            // section still load.
            cimeFileNode.getRows().stream().forEach(Errors.suppress().wrap(row-> {
                String name_on = row.getStringNoSingleQuotes("name_on");
                String name_off = row.getStringNoSingleQuotes("name_off");
                MappingInfoImpl impl = new MappingInfoImpl(name_on, value);
                // The first row for an offline name creates its set and later rows add to it, so
                // one offline name can map to several online names; a repeated name and category
                // pair is kept once by compareTo.
                Set<MappingInfo> set = datas.get(name_off);
                if(set==null){
                    // The TreeSet keeps targets sorted by name, and the synchronized wrapper
                    // guards individual set calls.
                    set = Collections.synchronizedSet(new TreeSet<>());
                    datas.put(name_off, set);
                }
                set.add(impl);
            }));
        }));
    }

    // 获取 获取映射的类别的key类别
    private DeviceType getDeviceKeyType(DataIntegrateElogNode node){
        // Gives the table an offline name is filed under; the load sections map to their device's
        // own category rather than LOAD.
        switch (node){
            case map_st:
                return DeviceType.Station;
            case map_t2w:
                return DeviceType.T2W;
            case map_t3w:
                return DeviceType.T3W;
            case map_ln:
                return DeviceType.ACLN;
            case map_scap:
                return DeviceType.SCAP;
            case map_pcap:
                return DeviceType.PCAP;
            case map_un:
                return DeviceType.UNIT;
            case map_ld:
                return DeviceType.LOAD;
            case map_dln_pos:
                return DeviceType.DCLNPOSITIVE;
            case map_dln_neg:
                return DeviceType.DCLNNEGITIVE;
            case map_cv:
                return DeviceType.CONVERTER;
            case map_cv_neg:
                return DeviceType.CONVERTERNEGITIVE;
            case map_dln2:
                return DeviceType.DCLNWIRE;
            case map_bus:
                return DeviceType.BUS;
            case map_ld_t2w:
                return DeviceType.T2W;
            case map_ld_t3w:
                return DeviceType.T3W;
            case map_ld_pcap:
                return DeviceType.PCAP;
            default:break;
        }
        // Every constant has a case, so null comes back only for a constant added without one;
        // Hashtable.get(null) would then throw, and that section would be skipped by the
        // suppression.
        return null;
    }

    private DeviceType getDeviceMappingType(DataIntegrateElogNode node){
        // Gives the category stamped on each online target; it matches getDeviceKeyType except
        // that the three load sections yield LOAD.
        switch (node){
            case map_st:
                return DeviceType.Station;
            case map_t2w:
                return DeviceType.T2W;
            case map_t3w:
                return DeviceType.T3W;
            case map_ln:
                return DeviceType.ACLN;
            case map_scap:
                return DeviceType.SCAP;
            case map_pcap:
                return DeviceType.PCAP;
            case map_un:
                return DeviceType.UNIT;
            case map_ld:
                return DeviceType.LOAD;
            case map_dln_pos:
                return DeviceType.DCLNPOSITIVE;
            case map_dln_neg:
                return DeviceType.DCLNNEGITIVE;
            case map_cv:
                return DeviceType.CONVERTER;
            case map_cv_neg:
                return DeviceType.CONVERTERNEGITIVE;
            case map_dln2:
                return DeviceType.DCLNWIRE;
            case map_bus:
                return DeviceType.BUS;
            case map_ld_t2w:
                return DeviceType.LOAD;
            case map_ld_t3w:
                return DeviceType.LOAD;
            case map_ld_pcap:
                return DeviceType.LOAD;
            default:break;
        }
        // Same as above: reachable only for an enum constant that has no case.
        return null;
    }

    /**
     * 根据名称获取厂站的映射关系
     */
    @Override
    public Set<MappingInfo> getStationNames(String name) {
        // Returns the stored set or null; the outer get never returns null because every category
        // was prefilled.
        return this.dataCache.get(DeviceType.Station).get(name);
    }

    /**
     * 根据名称获取两绕组变压器的映射关系
     */
    @Override
    public Set<MappingInfo> getT2wNames(String name) {
        return this.dataCache.get(DeviceType.T2W).get(name);
    }

    /**
     * 根据名称获取三绕组变压器的映射关系
     */
    @Override
    public Set<MappingInfo> getT3wNames(String name) {
        return this.dataCache.get(DeviceType.T3W).get(name);
    }

    /**
     * 根据名称获取交流线的映射关系
     */
    @Override
    public Set<MappingInfo> getAcLnNames(String name) {
        return this.dataCache.get(DeviceType.ACLN).get(name);
    }

    /**
     * 根据名称获取串补的映射关系
     */
    @Override
    public Set<MappingInfo> getScapNames(String name) {
        return this.dataCache.get(DeviceType.SCAP).get(name);
    }

    /**
     * 根据名称获取容抗器并补的映射关系
     */
    @Override
    public Set<MappingInfo> getPcapNames(String name) {
        return this.dataCache.get(DeviceType.PCAP).get(name);
    }

    /**
     * 根据名称获取发电机的映射关系
     */
    @Override
    public Set<MappingInfo> getUnitNames(String name) {
        return this.dataCache.get(DeviceType.UNIT).get(name);
    }

    /**
     * 根据名称获取负荷的映射关系
     */
    @Override
    public Set<MappingInfo> getLoadNames(String name) {
        // Holds only map_ld rows, since the other load sections are filed under T2W, T3W and PCAP.
        return this.dataCache.get(DeviceType.LOAD).get(name);
    }

    /**
     * 根据名称获取直流正向传输的映射关系
     */
    @Override
    public Set<MappingInfo> getDclnPositiveNames(String name) {
        return this.dataCache.get(DeviceType.DCLNPOSITIVE).get(name);
    }

    /**
     * 根据名称获取直流反向传输的映射关系
     */
    @Override
    public Set<MappingInfo> getDclnNegitiveNames(String name) {
        return this.dataCache.get(DeviceType.DCLNNEGITIVE).get(name);
    }

    /**
     * 根据名称获取换流器的映射关系
     */
    @Override
    public Set<MappingInfo> getConverterNames(String name) {
        return this.dataCache.get(DeviceType.CONVERTER).get(name);
    }

    /**
     * 根据名称获取换流器反向传输的映射关系
     */
    @Override
    public Set<MappingInfo> getConverterNegitiveNames(String name) {
        return this.dataCache.get(DeviceType.CONVERTERNEGITIVE).get(name);
    }

    /**
     * 根据名称获取直流金属线的映射关系
     */
    @Override
    public Set<MappingInfo> getDclnWireNames(String name) {
        return this.dataCache.get(DeviceType.DCLNWIRE).get(name);
    }

    /**
     * 根据名称获取母线的映射关系
     */
    @Override
    public Set<MappingInfo> getBusNames(String name) {
        // Like the other getters, an unknown name gives null rather than an empty set.
        return this.dataCache.get(DeviceType.BUS).get(name);
    }

    /**
     * 取某类设备的全部名称映射
     *
     * @param deviceType 设备类别
     * @return 名称映射表 【key为name，value为同名的映射值(只可能是在线)】
     */
    @Override
    public Hashtable<String, Set<MappingInfo>> getDeviceTypeMappings(DeviceType deviceType) {
        // Returns the live inner table, never null for a real category; a null deviceType makes
        // Hashtable.get throw NullPointerException.
        return dataCache.get(deviceType);
    }

}
