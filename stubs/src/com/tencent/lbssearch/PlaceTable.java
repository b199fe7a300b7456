// Part of the stand-in for the Tencent LBS search SDK (com.tencent.lbssearch): the small place list that TencentSearch
// answers from, in place of the vendor's place database. Places lie around the app's own test locations, Beijing
// Chaoyang (39.92, 116.44) and Shanghai Xuhui (31.18, 121.43); each has a name, an address, a category, a city and a
// position.
package com.tencent.lbssearch;

final class PlaceTable {

    static final class Place {
        final String title;
        final String address;
        final String category;
        final String city;
        final double lat;
        final double lng;

        Place(String title, String address, String category, String city, double lat, double lng) {
            this.title = title;
            this.address = address;
            this.category = category;
            this.city = city;
            this.lat = lat;
            this.lng = lng;
        }
    }

    static final Place[] PLACES = {
        new Place("朝阳门地铁站", "北京市朝阳区朝阳门外大街", "地铁", "北京市", 39.9215, 116.4375),
        new Place("东大桥地铁站", "北京市朝阳区东大桥路", "地铁", "北京市", 39.9180, 116.4420),
        new Place("朝外北街小区", "北京市朝阳区朝外北街6号", "小区", "北京市", 39.9230, 116.4410),
        new Place("芳草苑小区", "北京市朝阳区芳草地西街3号", "小区", "北京市", 39.9172, 116.4389),
        new Place("光影电影院", "北京市朝阳区朝阳门外大街18号", "娱乐休闲", "北京市", 39.9208, 116.4432),
        new Place("星空KTV", "北京市朝阳区东大桥路9号", "娱乐休闲", "北京市", 39.9195, 116.4452),
        new Place("老胡同涮肉", "北京市朝阳区朝外南街2号", "美食", "北京市", 39.9221, 116.4398),
        new Place("川味小馆", "北京市朝阳区芳草地北巷5号", "美食", "北京市", 39.9188, 116.4408),
        new Place("悦来酒店", "北京市朝阳区朝阳门外大街1号", "酒店", "北京市", 39.9203, 116.4381),
        new Place("朝外快捷酒店", "北京市朝阳区朝外北街20号", "酒店", "北京市", 39.9240, 116.4425),
        new Place("惠民超市", "北京市朝阳区东大桥路21号", "超市", "北京市", 39.9199, 116.4417),
        new Place("朝外小学", "北京市朝阳区朝外北街11号", "学校", "北京市", 39.9226, 116.4446),
        new Place("三里屯广场", "北京市朝阳区三里屯路19号", "娱乐休闲", "北京市", 39.9334, 116.4547),
        new Place("国贸美食城", "北京市朝阳区建国门外大街1号", "美食", "北京市", 39.9087, 116.4598),
        new Place("徐家汇地铁站", "上海市徐汇区华山路", "地铁", "上海市", 31.1946, 121.4370),
        new Place("漕溪美食广场", "上海市徐汇区漕溪北路8号", "美食", "上海市", 31.1822, 121.4312),
        new Place("衡山路酒店", "上海市徐汇区衡山路12号", "酒店", "上海市", 31.2040, 121.4440),
        new Place("虹桥路中学", "上海市徐汇区虹桥路68号", "学校", "上海市", 31.1935, 121.4350),
    };

    private PlaceTable() {
    }
}
