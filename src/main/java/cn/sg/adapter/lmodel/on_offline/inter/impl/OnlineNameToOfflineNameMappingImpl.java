/*
 * Builds a lookup from online (network/provincial) device names to sets of offline (provincial
 * dispatch) device names, grouped by device type, and answers queries against it. initDataCache
 * walks every DataIntegrateElogNode, reads that node's rows from the parsed CIME file and files
 * each name_on/name_off pair into the inherited dataCache. The table for a row comes from
 * getDeviceKeyType, and the type stored with each offline name comes from getDeviceMappingType.
 * The getters only read dataCache, so they return results only after initDataCache has filled it.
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
 * online网省和offline省调名称映射接口实现类
 */
public class OnlineNameToOfflineNameMappingImpl extends DataIntegrateElogLoad implements IOnOffDeviceNameMapping {

    public OnlineNameToOfflineNameMappingImpl(String resourceName) {
        super(resourceName);
    }

    @Override
    public void initDataCache(CimeFileParser.CimeFile cimeFile) {

        // Each node is wrapped in Errors.suppress(), so an exception while handling one node is
        // swallowed and skips that whole node. The remaining nodes are still loaded and the caller
        // is never told.
        Arrays.stream(DataIntegrateElogNode.values()).forEach(Errors.suppress().wrap(node -> {

            // 获取映射网省的设备类型
            DeviceType onLineDeviceKeyType = this.getDeviceKeyType(node);
            // 获取被映射的数据为省调中的设备类型
            DeviceType offLineDeviceValueType = this.getDeviceMappingType(node);

            // The per-type table is taken from the inherited dataCache and filled in place;
            // nothing here creates it.
            Hashtable<String, Set<MappingInfo>> datas = dataCache.get(onLineDeviceKeyType);
            // The CIME section is looked up by the enum constant's name, so the constant names
            // must match the section names in the file.
            CimeFileParser.CimeFileNode cimeFileNode = cimeFile.getCimeFileNode(node.name());
            // Each row is wrapped separately, so a failing row is dropped silently while the other
            // rows of the same node are still added.
            cimeFileNode.getRows().stream().forEach(Errors.suppress()
                    .wrap(row -> {
                        // 网省数据
                        String nameOnKey = row.getStringNoSingleQuotes("name_on");
                        // 省调数据
                        String nameOffValue = row.getStringNoSingleQuotes("name_off");

                        // The offline name is stored with the value type, not the key type. For
                        // example, a map_ld_t2w row with name_on X and name_off Y adds
                        // MappingInfoImpl(Y, T2W) under key X in the LOAD table.
                        MappingInfoImpl mappingInfo = new MappingInfoImpl(nameOffValue, offLineDeviceValueType);
                        Set<MappingInfo> offLineDeviceSet = datas.get(nameOnKey);
                        // The first row for an online name creates its set, and later rows with
                        // the same name_on add to it. One online name can therefore map to several
                        // offline names.
                        if (offLineDeviceSet == null) {
                            // The TreeSet has no comparator, so it orders entries by their natural
                            // ordering and keeps only one of any entries that compare equal. The
                            // synchronized wrapper guards access to the individual set.
                            offLineDeviceSet = Collections.synchronizedSet(new TreeSet<>());
                            datas.put(nameOnKey, offLineDeviceSet);
                        }
                        offLineDeviceSet.add(mappingInfo);
                    }));
        }));
    }

    /**
     * Picks the dataCache table a node's rows go into. Any node not listed returns null.
     */
    private DeviceType getDeviceKeyType(DataIntegrateElogNode deviceType) {
        switch (deviceType) {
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

            // These three nodes file their entries under LOAD. Their values carry T2W, T3W or PCAP
            // from getDeviceMappingType, so one LOAD set can mix value types.
            case map_ld_t2w:
                return DeviceType.LOAD;
            case map_ld_t3w:
                return DeviceType.LOAD;
            case map_ld_pcap:
                return DeviceType.LOAD;
        }
        return null;
    }

    /**
     * Picks the DeviceType recorded with each offline name. Any node not listed returns null.
     */
    private DeviceType getDeviceMappingType(DataIntegrateElogNode deviceType) {
        switch (deviceType) {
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

            // Value types for the load mappings differ from their key type LOAD in
            // getDeviceKeyType. The two switches must be changed together.
            case map_ld_t2w:
                return DeviceType.T2W;
            case map_ld_t3w:
                return DeviceType.T3W;
            case map_ld_pcap:
                return DeviceType.PCAP;
        }
        return null;
    }

    /**
     * Each typed getter returns the cached set itself, not a copy, or null when the online name
     * had no rows in that type's table.
     */
    @Override
    public Set<MappingInfo> getStationNames(String onlineName) {
        return dataCache.get(DeviceType.Station).get(onlineName);
    }

    @Override
    public Set<MappingInfo> getT2wNames(String onlineName) {
        return dataCache.get(DeviceType.T2W).get(onlineName);
    }

    @Override
    public Set<MappingInfo> getT3wNames(String onlineName) {
        return dataCache.get(DeviceType.T3W).get(onlineName);
    }

    @Override
    public Set<MappingInfo> getAcLnNames(String onlineName) {
        return dataCache.get(DeviceType.ACLN).get(onlineName);
    }

    @Override
    public Set<MappingInfo> getScapNames(String onlineName) {
        return dataCache.get(DeviceType.SCAP).get(onlineName);
    }

    @Override
    public Set<MappingInfo> getPcapNames(String onlineName) {
        return dataCache.get(DeviceType.PCAP).get(onlineName);
    }

    @Override
    public Set<MappingInfo> getUnitNames(String onlineName) {
        return dataCache.get(DeviceType.UNIT).get(onlineName);
    }

    @Override
    public Set<MappingInfo> getLoadNames(String onlineName) {
        // Because the three load-mapping nodes also file under LOAD, the returned set may hold
        // entries typed T2W, T3W or PCAP besides LOAD.
        return dataCache.get(DeviceType.LOAD).get(onlineName);
    }

    @Override
    public Set<MappingInfo> getDclnPositiveNames(String onlineName) {
        return dataCache.get(DeviceType.DCLNPOSITIVE).get(onlineName);
    }

    @Override
    public Set<MappingInfo> getDclnNegitiveNames(String onlineName) {
        return dataCache.get(DeviceType.DCLNNEGITIVE).get(onlineName);
    }

    @Override
    public Set<MappingInfo> getConverterNames(String onlineName) {
        return dataCache.get(DeviceType.CONVERTER).get(onlineName);
    }

    @Override
    public Set<MappingInfo> getConverterNegitiveNames(String onlineName) {
        return dataCache.get(DeviceType.CONVERTERNEGITIVE).get(onlineName);
    }

    @Override
    public Set<MappingInfo> getDclnWireNames(String onlineName) {
        return dataCache.get(DeviceType.DCLNWIRE).get(onlineName);
    }

    @Override
    public Set<MappingInfo> getBusNames(String onlineName) {
        return dataCache.get(DeviceType.BUS).get(onlineName);
    }

    @Override
    public Hashtable<String, Set<MappingInfo>> getDeviceTypeMappings(DeviceType deviceType) {
        // Returns the whole live table for the type, so callers see and can change every mapping
        // of that type at once.
        return dataCache.get(deviceType);
    }

}
