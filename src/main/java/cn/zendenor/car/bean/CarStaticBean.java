/*
 * Holds a vehicle's static record: terminal, SIM, plate, type and colour names, driver and owner
 * details, and various flags and dates. Nearly every value is kept as raw text. Each field has a
 * plain getter and setter with no parsing, trimming or null check, so whatever a caller sets comes
 * back unchanged. VehiclePermission is the only non-String field. The class is Serializable, and
 * toString gathers the text fields into one line for logging.
 */
package cn.zendenor.car.bean;

import java.io.Serializable;

public class CarStaticBean implements Serializable {

	/**
	 * Same value as MediaBeanList's serialVersionUID. Java serialization compares it on read, so
	 * keeping it while adding or removing fields lets older streams load, with missing fields left
	 * at their defaults.
	 */
	private static final long serialVersionUID = 3090836884618243477L;
	// 终端ID
	String TerminalID;
	// 车辆ID
	String VehicleID;
	// 单位名称
	String DepartmentName;
	// SIM卡号
	String SimNo;
	// 企业编号
	String ProviderId;
	// 产品ID
	String ProductId;
	// 车牌号
	String VehicleNO;
	// 车身颜色（文字描述）
	String VehicleColorName;
	// 车辆类型（文字描述）
	String VehicleTypeName;
	// 终端类型（文字描述）
	String TerminalTypeName;
	/**
	 * Free text with no declared format; the code here reads it only through getDescription and
	 * toString.
	 */
	String Description;
	// 营运状态（文字描述）
	String TransTypeName;
	/**
	 * RegionCode and DriverName, like the other text fields, are stored exactly as set. An unset
	 * one stays null, and toString prints it as the text null.
	 */
	String RegionCode;
	String DriverName;
	// 驾驶员身份证号
	String DriverIDCardNo;
	// 驾驶员从业资格证号
	String DriverQualificationNo;
	// 驾驶员所属机构名称
	String DriverOrgName;
	// 驾驶员电话号码
	String DriverPhone;
	/**
	 * Held as a plain String and printed by toString along with the other fields, so a logged
	 * toString carries it verbatim.
	 */
	String Password;
	// 核定载重量
	String Tonnage;
	/**
	 * EngineNo, VIN, RegisterDate, EndServerDate and ServerCharge are all text. No date or number
	 * parsing happens here, so any format check belongs to whoever fills or reads them.
	 */
	String EngineNo;
	String VIN;
	String RegisterDate;
	String EndServerDate;
	String ServerCharge;
	// 车主
	String Owner;
	// 车主电话号码
	String OwnerPhone;
	// 自定义编号
	String CustomID;
	// 车辆品牌
	String VehicleBrand;
	// 车辆颜色值
	String Color;
	String Comment;
	/**
	 * Kept as a String rather than a boolean, so callers compare its text themselves.
	 */
	String Available;
	// 权限0密码升级密码项未空显示密码，1不显示
	int VehiclePermission;
	public String getAvailable() {
		return Available;
	}

	/**
	 * An int field starts at 0, so a bean whose setter was never called reports 0 here.
	 */
	public int getVehiclePermission() {
		return VehiclePermission;
	}

	public void setVehiclePermission(int vehiclePermission) {
		VehiclePermission = vehiclePermission;
	}

	/**
	 * These fields are declared after some methods. Their position in the class body changes
	 * nothing about how the getters, setters and toString read or write them.
	 */
	String MobileAllowed;
	String CameraCount;
	String TransportRoute;

	/**
	 * Returned as text; a caller needing a number must parse it and handle null or non-digit
	 * values.
	 */
	public String getCameraCount() {
		return CameraCount;
	}

	public String getColor() {
		return Color;
	}

	public String getComment() {
		return Comment;
	}

	public String getCustomID() {
		return CustomID;
	}

	public String getDepartmentName() {
		return DepartmentName;
	}

	public String getDescription() {
		return Description;
	}

	public String getDriverIDCardNo() {
		return DriverIDCardNo;
	}

	public String getDriverName() {
		return DriverName;
	}

	public String getDriverOrgName() {
		return DriverOrgName;
	}

	public String getDriverPhone() {
		return DriverPhone;
	}

	public String getDriverQualificationNo() {
		return DriverQualificationNo;
	}

	public String getEndServerDate() {
		return EndServerDate;
	}

	public String getEngineNo() {
		return EngineNo;
	}

	public String getMobileAllowed() {
		return MobileAllowed;
	}

	public String getOwner() {
		return Owner;
	}

	public String getOwnerPhone() {
		return OwnerPhone;
	}

	public String getPassword() {
		return Password;
	}

	public String getProductId() {
		return ProductId;
	}

	public String getProviderId() {
		return ProviderId;
	}

	public String getRegionCode() {
		return RegionCode;
	}

	public String getRegisterDate() {
		return RegisterDate;
	}

	public String getServerCharge() {
		return ServerCharge;
	}

	public String getSimNo() {
		return SimNo;
	}

	public String getTerminalID() {
		return TerminalID;
	}

	public String getTerminalTypeName() {
		return TerminalTypeName;
	}

	public String getTonnage() {
		return Tonnage;
	}

	public String getTransportRoute() {
		return TransportRoute;
	}

	public String getTransTypeName() {
		return TransTypeName;
	}

	public String getVehicleBrand() {
		return VehicleBrand;
	}

	public String getVehicleColorName() {
		return VehicleColorName;
	}

	public String getVehicleID() {
		return VehicleID;
	}

	public String getVehicleNO() {
		return VehicleNO;
	}

	public String getVehicleTypeName() {
		return VehicleTypeName;
	}

	public String getVIN() {
		return VIN;
	}

	public void setAvailable(String available) {
		Available = available;
	}

	public void setCameraCount(String cameraCount) {
		CameraCount = cameraCount;
	}

	public void setColor(String color) {
		Color = color;
	}

	public void setComment(String comment) {
		Comment = comment;
	}

	public void setCustomID(String customID) {
		CustomID = customID;
	}

	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public void setDriverIDCardNo(String driverIDCardNo) {
		DriverIDCardNo = driverIDCardNo;
	}

	public void setDriverName(String driverName) {
		DriverName = driverName;
	}

	public void setDriverOrgName(String driverOrgName) {
		DriverOrgName = driverOrgName;
	}

	public void setDriverPhone(String driverPhone) {
		DriverPhone = driverPhone;
	}

	public void setDriverQualificationNo(String driverQualificationNo) {
		DriverQualificationNo = driverQualificationNo;
	}

	public void setEndServerDate(String endServerDate) {
		EndServerDate = endServerDate;
	}

	public void setEngineNo(String engineNo) {
		EngineNo = engineNo;
	}

	public void setMobileAllowed(String mobileAllowed) {
		MobileAllowed = mobileAllowed;
	}

	public void setOwner(String owner) {
		Owner = owner;
	}

	public void setOwnerPhone(String ownerPhone) {
		OwnerPhone = ownerPhone;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public void setProductId(String productId) {
		ProductId = productId;
	}

	public void setProviderId(String providerId) {
		ProviderId = providerId;
	}

	public void setRegionCode(String regionCode) {
		RegionCode = regionCode;
	}

	public void setRegisterDate(String registerDate) {
		RegisterDate = registerDate;
	}

	public void setServerCharge(String serverCharge) {
		ServerCharge = serverCharge;
	}

	public void setSimNo(String simNo) {
		SimNo = simNo;
	}

	public void setTerminalID(String terminalID) {
		TerminalID = terminalID;
	}

	public void setTerminalTypeName(String terminalTypeName) {
		TerminalTypeName = terminalTypeName;
	}

	public void setTonnage(String tonnage) {
		Tonnage = tonnage;
	}

	public void setTransportRoute(String transportRoute) {
		TransportRoute = transportRoute;
	}

	public void setTransTypeName(String transTypeName) {
		TransTypeName = transTypeName;
	}

	public void setVehicleBrand(String vehicleBrand) {
		VehicleBrand = vehicleBrand;
	}

	public void setVehicleColorName(String vehicleColorName) {
		VehicleColorName = vehicleColorName;
	}

	public void setVehicleID(String vehicleID) {
		VehicleID = vehicleID;
	}

	public void setVehicleNO(String vehicleNO) {
		VehicleNO = vehicleNO;
	}

	public void setVehicleTypeName(String vehicleTypeName) {
		VehicleTypeName = vehicleTypeName;
	}

	/**
	 * Field and parameter differ only in letter case, so VIN = vIN writes the field without
	 * needing this.
	 */
	public void setVIN(String vIN) {
		VIN = vIN;
	}

	/**
	 * Builds the string in its own order, VehicleID first. It includes every String field but not
	 * VehiclePermission, and null fields appear as the text null.
	 */
	@Override
	public String toString() {
		return "CarStaticBean [VehicleID=" + VehicleID + ", DepartmentName=" + DepartmentName + ", TerminalID="
				+ TerminalID + ", SimNo=" + SimNo + ", ProviderId=" + ProviderId + ", ProductId=" + ProductId
				+ ", VehicleNO=" + VehicleNO + ", VehicleColorName=" + VehicleColorName + ", VehicleTypeName="
				+ VehicleTypeName + ", TerminalTypeName=" + TerminalTypeName + ", Description=" + Description
				+ ", TransTypeName=" + TransTypeName + ", RegionCode=" + RegionCode + ", DriverName=" + DriverName
				+ ", DriverIDCardNo=" + DriverIDCardNo + ", DriverQualificationNo=" + DriverQualificationNo
				+ ", DriverOrgName=" + DriverOrgName + ", DriverPhone=" + DriverPhone + ", Password=" + Password
				+ ", Tonnage=" + Tonnage + ", EngineNo=" + EngineNo + ", VIN=" + VIN + ", RegisterDate=" + RegisterDate
				+ ", EndServerDate=" + EndServerDate + ", ServerCharge=" + ServerCharge + ", Owner=" + Owner
				+ ", OwnerPhone=" + OwnerPhone + ", CustomID=" + CustomID + ", VehicleBrand=" + VehicleBrand
				+ ", Color=" + Color + ", Comment=" + Comment + ", Available=" + Available + ", MobileAllowed="
				+ MobileAllowed + ", CameraCount=" + CameraCount + ", TransportRoute=" + TransportRoute + "]";
	}

}
