/*
 * Answer type that adds no fields, so only the inherited "Msg" is read.
 */
package com.DraleVik.remote.bean;

public class AppInfoDao extends BaseDao {

}
