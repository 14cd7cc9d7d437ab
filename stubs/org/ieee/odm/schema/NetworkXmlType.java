// Stand-in for IEEE ODM (org.ieee.odm), which no registry here serves: only what this project calls.
package org.ieee.odm.schema;

public class NetworkXmlType {
}
