/*
 * Static helpers that post-process an InterPSS AC load-flow network for PSASP-style simulation
 * output: renumbering buses, building quoted names, deriving substation and zone keys from dotted
 * bus ids or names, and assigning swing buses per island. In mapGenData, generators not in a
 * reference set, or outside their P limits, become negative constant-P loads via changeGen2Load.
 * Buses left with several generators are split by mapGen2DiffBus into one new bus per generator,
 * and all buses are renumbered at the end. Zone numbers come from a comma-separated file read by
 * getZoneMap and are used by getZoneNo and setZoneName.
 */
package cn.sg.adapter.lmodel.psasp;

import cn.sg.adapter.lmodel.cime.CIMEModelMapper;
import cn.sg.adapter.lmodel.psasp.parser.PSASPHVDCDataParser;
import cn.sg.util.IdIsland;
import cn.sg.util.SimuNetworkModelHelper;

import com.diffplug.common.base.Errors;
import com.interpss.CoreObjectFactory;
import com.interpss.common.exp.InterpssException;
import com.interpss.core.aclf.AclfBranch;
import com.interpss.core.aclf.AclfBranchCode;
import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfGen;
import com.interpss.core.aclf.AclfGenCode;
import com.interpss.core.aclf.AclfLoad;
import com.interpss.core.aclf.AclfLoadCode;
import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.aclf.BaseAclfBus;
import com.interpss.core.aclf.BaseAclfNetwork;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.math3.complex.Complex;
import org.ieee.odm.common.ODMException;

public class PSASPSimuModelHelper {
	
	public static ArrayList<PSASPHVDCDataParser> hvdcOutPut = new ArrayList<>();
	
	public static final int PSASP_SORT_NUMBER = 1;

	/**
	 * 重整节点号，给定起始号为最小
	 */
	public static void arrangePSASPBusNumber(AclfNetwork aclfNet) {
		// arrangeBusNumber must run first so sort numbers are current; each bus number is then its
		// sort number plus 1, e.g. sort number 0 becomes bus 1.
		aclfNet.arrangeBusNumber();
		aclfNet.getBusList().forEach(bus -> {
			bus.setNumber(bus.getSortNumber() + PSASP_SORT_NUMBER);
		});
	}
	
	/**
	 * 针对PSASP风格的仿真文件的命名
	 */
	public static String getPSASPName(String name) {
		// Wraps the name in single quotes, e.g. AB gives 'AB'.
		return "\'" + name + "\'";
	}
	
	public static String getTypeName(int i) {
		String type= null;
		// Only the codes 31, 32 and 33 get a suffix; every other value gives an empty string
		// rather than null.
		if(i==31) 		type = "-高";
		else if(i==32)  type = "-中";
		else if(i==33)	type = "-低";
		else 			type = "";
		return type;
	}
	
	public static int getPole(String loadName)
	{
		int pole = 0;
		// Pole 2 is tested first because a name containing "极II" also contains "极I" and would
		// otherwise be read as pole 1; names matching neither give 0.
		if(loadName.contains("极II")||loadName.contains("极2")) pole = 2;
		else if(loadName.contains("极I")||loadName.contains("极1")) pole = 1;
		return pole;
	}

    public static String getSubstationName(BaseAclfBus bus){
       // Takes the first two dot-separated parts of the id, or of the name when the id has no dot,
       // e.g. "A.B.C" gives "A.B". A bus with no dot in either yields null.
       if(bus.getId().contains(".")){
        	String[] strArray=bus.getId().split("\\.");
        	return (strArray[0]+"."+strArray[1]);
        }else if(bus.getName().contains(".")){
        	String[] strArray=bus.getName().split("\\.");
        	return (strArray[0]+"."+strArray[1]);
        }else{
        	return null;
        }
    }
    
    public static HashMap<String,Integer> getSubstationInfo(AclfNetwork aclfNet){
    	HashMap<String,Integer> hashMap = new HashMap<>();
    	// Counts buses per substation name; buses without a dotted id or name are counted together
    	// under the null key.
    	aclfNet.getBusList().forEach(bus->{
    		String subName  = getSubstationName(bus);
    		if(hashMap.get(subName)==null) {
    			hashMap.put(subName, 1);
    		}else {
    			hashMap.put(subName, hashMap.get(subName)+1);  
    		}
    	});
    	return hashMap;
    }
    
    public static HashMap<String,Long> getSubstationNoMap(BaseAclfNetwork<?,?> net){
    	 // Distinct substation names, including null when some bus has no dotted id or name.
    	 HashSet<String> substationSet= 
			    	net
			    	.getBusList()
			    	.stream()
			    	.map(bus->getSubstationName(bus))
			    	.collect(()->new HashSet<String>(), (c,e)->c.add(e),(a,b)->a.addAll(b));
 		long i = 0;
 		HashMap<String,Long> substationMap = new HashMap<>();
 		// Numbers run from 1 upward in HashSet iteration order, which is not tied to bus order.
 		for(String str:substationSet) {
 			substationMap.put(str, ++i);
 		}
 		return substationMap;
    }
    
    public static int getZoneNo(String substationName, HashMap<String,Integer> zoneMap){
    	String zoneName = substationName.split("\\.")[0];
    	// A zone name missing from the map returns the sentinel -111111111 instead of throwing.
    	if(zoneMap.get(zoneName)==null) return -111111111;
    	else return zoneMap.get(zoneName);
    }
    
    public static int getZoneNo(BaseAclfBus<? extends AclfGen, ? extends AclfLoad> bus, HashMap<String,Integer> zoneMap){
    	String substationName = getSubstationName(bus);
    	// The substation prefix is tried first, then the first dot-separated part of the bus name.
    	// A null zoneName simply misses in the HashMap and moves on to the fallback.
    	String zoneName = substationName==null ? null : substationName.split("\\.")[0];
    	if(zoneMap.get(zoneName)==null) {
			zoneName = bus.getName().split("\\.")[0];
			if(zoneMap.get(zoneName)==null) return -111111111;
		}
    	return zoneMap.get(zoneName);
    }
    
    public static HashMap<String,Integer> getZoneMap(String path) throws FileNotFoundException{
    	File file=new File(path);
    	InputStream stream=null;
    	try {
			stream=new FileInputStream(file);
		} catch (FileNotFoundException e) {
			throw e;
		}
    	// Reads with the platform default charset, unlike the GBK reader used for the PSASP data
    	// files.
    	BufferedReader din = new BufferedReader(new InputStreamReader(stream));
    	HashMap<String,Integer> zoneMap= new HashMap<>();
    	din.lines().forEach(str->{
    		String[] strArray = str.split(",");
    		// Field 0 is the zone number, and field 2 holds a single-quoted name whose part before
    		// the first dot is the key. For example, the line "5,x,'AB.CD'" maps "AB" to 5, and a
    		// later line with the same key replaces the earlier one.
    		zoneMap.put(strArray[2].split("\'")[1].split("\\.")[0], Integer.valueOf(strArray[0].trim()));
    	});
    	// Errors.rethrow turns a checked IOException from close into an unchecked one.
    	Errors.rethrow().run(din::close);
    	return zoneMap;
    	
    }

    /**
     * 把发电机模型转换为负荷模型
     */
	public static void changeGen2Load(AclfGen gen) {
		// The generator is removed from the bus and replaced by a constant-P load named with the
		// "@un" suffix carrying the negated output. For example, a generator at 100+20j becomes a
		// load of -100-20j, and the bus generation totals are reduced by the same amount.
		AclfBus bus = (AclfBus)gen.getParentBus();
		bus.getContributeGenList().remove(gen);
		AclfLoad load = CoreObjectFactory.createAclfLoad(gen.getName()+"@un");
		load.setName(gen.getName()+"@un");
		load.setLoadCP(new Complex(-gen.getGen().getReal(), -gen.getGen().getImaginary()));
		load.setCode(AclfLoadCode.CONST_P);
		bus.getContributeLoadList().add(load);
		// The load code of the whole bus becomes CONST_P, not only that of the new load.
		bus.setLoadCode(AclfLoadCode.CONST_P);
		bus.setGenP(bus.getGenP()-gen.getGen().getReal());
		bus.setGenQ(bus.getGenQ()-gen.getGen().getImaginary());
	}
	
	/**
	 * 如果含有未投退机组未按省网规模转换则
	 * 未投退机组 会是负荷
	 * 就显示负荷节点的tag
	 */
    public static void mapGenData(AclfNetwork aclfNet, HashSet<String> genSet, HashSet<String> swingGenSet){
		// The bus list is copied because mapGen2DiffBus adds new buses to the network while this
		// loop runs; those new buses are not visited.
		List<AclfBus> busList = aclfNet
								.getBusList()
								.stream()
								.collect(Collectors.toList());
		// Errors.suppress makes a failure on one bus, such as an InterpssException from
		// mapGen2DiffBus, silently skip the rest of that bus and continue with the next.
		busList.forEach(Errors.suppress().wrap((AclfBus bus)->{
			
			// Since && binds tighter than ||, a generator is converted when its name is missing
			// from genSet. It is also converted when its real output is reported as violating its
			// P limit with tolerance 0.1 on a non-swing bus.
			List<AclfGen> genList =bus
								   .getContributeGenList()
								   .stream()
								   .filter(gen->!genSet.contains(gen.getName())
										   		||gen.getPGenLimit().isViolated(gen.getGen().getReal(),0.1)&&bus.getGenCode()!=AclfGenCode.SWING)
								   .collect(Collectors.toList());
	
			genList.forEach(gen->changeGen2Load(gen));
				
			// mapGen2DiffBus empties this bus's generator list, so the check on the next line then
			// marks the bus NON_GEN.
			if(bus.getContributeGenList().size()>1) {
				mapGen2DiffBus(bus,aclfNet);
			} 
			if(bus.getContributeGenList().size()==0) bus.setGenCode(AclfGenCode.NON_GEN);
		}));
		arrangePSASPBusNumber(aclfNet);
    }

    /**
     * 把各个存在的发电机竖向排列，然后节点和发电机名和name一致，节点号是bus.id,没补位不用管
     */
	public static void mapGen2DiffBus(AclfBus bus,AclfNetwork aclfNet) throws InterpssException {
		
		// Works over a copy of the generator list, so the original list stays intact until the
		// final removeIf. The i-th generator gets a new bus whose id is the bus id plus "." plus
		// i, e.g. B7.1 and B7.2. Each new bus copies the voltage settings and is linked to the
		// original bus by a line of impedance j1e-4.
		int i = 0;
		for(AclfGen gen:bus.getContributeGenList().stream().collect(Collectors.toList())) {

			i++;
			AclfBus genBus;
			try {
				
				genBus = CoreObjectFactory.createAclfBus(bus.getId()+"."+i, aclfNet);
				genBus.getContributeGenList().add(gen);
				genBus.setName(gen.getName()+"@vr_nd");
				genBus.setVoltage(bus.getVoltage());
				genBus.setDesiredVoltMag(bus.getDesiredVoltMag());
				genBus.setDesiredVoltAng(bus.getDesiredVoltAng());
				genBus.setBaseVoltage(bus.getBaseVoltage());
				genBus.setDesc(bus.getDesc());
				AclfBranch branch = CoreObjectFactory.createAclfBranch();
				branch.setBranchCode(AclfBranchCode.LINE);
				branch.setZ(new Complex(0, 1.0e-4));
				branch.setName(gen.getName()+"@vr_ln");
				aclfNet.addBranch(branch, bus.getId(),genBus.getId());
				
				// Only the first new bus of a swing bus stays SWING; every other new bus is
				// GEN_PQ.
				if(bus.getGenCode()==AclfGenCode.SWING) {
					if(i==1) 
						genBus.setGenCode(AclfGenCode.SWING);
					else
						genBus.setGenCode(AclfGenCode.GEN_PQ);
				}else {
					genBus.setGenCode(AclfGenCode.GEN_PQ);
				}
				
				genBus.setGenP(gen.getGen().getReal());
				genBus.setGenQ(gen.getGen().getImaginary());
				gen.setGen(gen.getGen());
				// Each moved generator's output is subtracted from the original bus so its totals
				// no longer count it.
				bus.setGenP(bus.getGenP()-gen.getGen().getReal());
				bus.setGenQ(bus.getGenQ()-gen.getGen().getImaginary());
			} catch (InterpssException e) {
				throw e;
			}
		}
		// Every element is an AclfGen, so this empties the list; the generators remain attached to
		// their new buses.
		bus.getContributeGenList().removeIf(gen->gen instanceof AclfGen);
	
	}
	
	public static void mapGenData(AclfNetwork aclfNet,String genDataDir) throws InterpssException, ODMException, IOException{
		// The directory is joined to "LF.L5" without a separator; the mapper's genSet becomes the
		// set of generators that are kept.
		CIMEModelMapper mapper = new CIMEModelMapper(genDataDir+"LF.L5", null);
		mapper.mapInputData();
		mapGenData(aclfNet,mapper.genSet,mapper.swingGenSet);
	}

	public static void setSwingBus(AclfNetwork aclfNet, List<String> swingBusReferenceList){
		// Islands are computed before dead buses are removed, so some island bus ids may no longer
		// resolve; the null check below skips those.
		ArrayList<IdIsland> islandList=SimuNetworkModelHelper.divideIsland(aclfNet);
		SimuNetworkModelHelper.removeDeadBus(aclfNet);
		// All existing swing codes are cleared so that only the ones chosen below remain.
		aclfNet.getBusList().forEach(bus->{
			if(bus.getGenCode()==AclfGenCode.SWING)
				bus.setGenCode(AclfGenCode.NON_GEN);
		});

		ArrayList<HashSet<String>> islandGenList=new ArrayList<HashSet<String>>();
		islandList.forEach(island->{
			HashSet<String> islandGenSet=new HashSet<String>();
			island.getBusIdList().forEach(busId->{
				AclfBus bus=aclfNet.getBus(busId);
				if(bus!=null)
					bus.getContributeGenList().forEach(gen->islandGenSet.add(gen.getName()));
			});
			islandGenList.add(islandGenSet);
		});
		
		List<String> swingBusList= new ArrayList<String>();
		// Each island takes at most one swing generator, the first name in swingBusReferenceList
		// order that it contains. Islands with no match get none.
		islandGenList.forEach(set->{
			for(String genName:swingBusReferenceList)
				if(set.contains(genName)){
					swingBusList.add(genName);
					break;
				}
		});
		
		System.out.println("Swing bus size : "+swingBusList.size());
				
		// A bus becomes SWING when any one of its generators was chosen.
		aclfNet.getBusList().forEach(bus->
			bus.getContributeGenList().forEach(gen->{if(swingBusList.contains(gen.getName())) bus.setGenCode(AclfGenCode.SWING);})
		);
	}
	
	public static void setZoneName(AclfNetwork aclfNet, HashMap<String,Integer> zoneMap){
		// Zones are looked up by number, and numbers absent from the network are skipped.
		zoneMap.forEach((k,v)->{
			if(aclfNet.getZone(v)!=null)
				aclfNet.getZone(v).setName(k);
		});
	}

}
