// Stand-in for IEEE ODM (org.ieee.odm), which no registry here serves: only what this project calls.
package org.ieee.odm.model.aclf;

import org.ieee.odm.schema.NetworkXmlType;

public class BaseAclfModelParser<T extends NetworkXmlType> {
}
