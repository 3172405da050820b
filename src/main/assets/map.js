/*
 * The map pages' script (map.html, track_map.html), in its plainest working form: no tiles and no
 * map library are fetched. Points are drawn as plain marks on a plain grid, around a centre and
 * at a zoom level. Every handler TDiTuView calls is registered on the JS bridge and answers
 * through its callback; taps, drags, marker taps and search results go to the native handlers
 * touchCallback, setOnMarkerListener and searchResult.
 */
(function () {
    var state = {lat: 23.13, lng: 113.26, zoom: 12, drag: true, dragListener: false, marks: [], lines: []};
    var canvas = document.getElementById('map');
    var bridge = null;

    function parse(data) {
        if (!data) return {};
        try { return typeof data === 'string' ? JSON.parse(data) : data; } catch (e) { return {}; }
    }
    function num(v) { var n = parseFloat(v); return isNaN(n) ? null : n; }
    /** A point of the data: {lat,lng}, {latitude,longitude} or "lonlat":"lng,lat". */
    function point(o) {
        var lat = num(o.lat !== undefined ? o.lat : o.latitude), lng = num(o.lng !== undefined ? o.lng : (o.lon !== undefined ? o.lon : o.longitude));
        if ((lat === null || lng === null) && o.lonlat) { var p = String(o.lonlat).split(','); lng = num(p[0]); lat = num(p[1]); }
        return lat === null || lng === null ? null : {lat: lat, lng: lng};
    }
    function label(o) { return o.title || o.name || o.cust_name || o.user_name || o.address || ''; }
    function scale() { return 256 * Math.pow(2, state.zoom) / 360; } // pixels per degree
    function toScreen(p) {
        return {x: canvas.width / 2 + (p.lng - state.lng) * scale(), y: canvas.height / 2 - (p.lat - state.lat) * scale()};
    }
    function toPoint(x, y) {
        return {lat: state.lat - (y - canvas.height / 2) / scale(), lng: state.lng + (x - canvas.width / 2) / scale()};
    }
    function draw() {
        canvas.width = window.innerWidth; canvas.height = window.innerHeight;
        var g = canvas.getContext('2d');
        g.fillStyle = '#eef2e6'; g.fillRect(0, 0, canvas.width, canvas.height);
        g.strokeStyle = '#d5dccb';
        for (var i = 0; i < canvas.width; i += 40) { g.beginPath(); g.moveTo(i, 0); g.lineTo(i, canvas.height); g.stroke(); }
        for (var j = 0; j < canvas.height; j += 40) { g.beginPath(); g.moveTo(0, j); g.lineTo(canvas.width, j); g.stroke(); }
        g.strokeStyle = '#4898fa'; g.lineWidth = 3;
        state.lines.forEach(function (line) {
            g.beginPath();
            line.forEach(function (p, k) { var s = toScreen(p); if (k === 0) g.moveTo(s.x, s.y); else g.lineTo(s.x, s.y); });
            g.stroke();
        });
        g.lineWidth = 1; g.font = '13px sans-serif';
        state.marks.forEach(function (m) {
            var s = toScreen(m.p);
            g.fillStyle = '#ff6b5c'; g.beginPath(); g.arc(s.x, s.y, 7, 0, 2 * Math.PI); g.fill();
            g.fillStyle = '#333333'; g.fillText(label(m.data), s.x + 10, s.y + 4);
        });
        g.fillStyle = '#666666'; g.fillText('缩放 ' + state.zoom + '  ' + state.lat.toFixed(5) + ',' + state.lng.toFixed(5), 8, canvas.height - 8);
    }
    function centre(o) {
        var p = point(o);
        if (p) { state.lat = p.lat; state.lng = p.lng; }
        if (num(o.zoom) !== null) state.zoom = num(o.zoom);
    }
    function addMarks(list) {
        (Array.isArray(list) ? list : [list]).forEach(function (o) {
            var p = point(o || {});
            if (p && o.id === undefined && o.customer_id !== undefined) o.id = o.customer_id; // a staff mark's tap hands back its "id"
            if (p) state.marks.push({p: p, data: o});
        });
    }
    function answer(done) {
        return function (data, reply) {
            var result = done(parse(data), data);
            draw();
            if (reply) reply(JSON.stringify(result === undefined ? {ret: 0} : result));
        };
    }
    var handlers = {
        centerAndZoom: answer(function (o) { centre(o); }),
        panTo: answer(function (o) { centre(o); }),
        setMapDrag: answer(function (o, raw) { state.drag = !(raw === 'false' || o.drag === false || o.enable === false); }),
        setOnDragListener: answer(function () { state.dragListener = true; }),
        setZoom: answer(function (o, raw) { var z = num(raw); if (z === null) z = num(o.zoom); if (z !== null) state.zoom = z; }),
        zoomIn: answer(function () { state.zoom = Math.min(18, state.zoom + 1); }),
        zoomOut: answer(function () { state.zoom = Math.max(1, state.zoom - 1); }),
        clearOverLays: answer(function () { state.marks = []; state.lines = []; }),
        addMarker: answer(function (o) { addMarks(o); }),
        addMultiMarkers: answer(function (o) { addMarks(o); }),
        addTrajectories: answer(function (o) {
            var list = Array.isArray(o) ? o : [], line = [];
            list.forEach(function (x) { var p = point(x || {}); if (p) line.push(p); });
            if (line.length) { state.lines.push(line); state.lat = line[0].lat; state.lng = line[0].lng; }
            addMarks(list);
        }),
        // No place data in the page: the address of a point comes from the app's geocoder (LocationApi).
        geocoder: answer(function (o) {
            var p = point(o) || state;
            return {ret: 1, msg: '地图页不做地址解析', data: JSON.stringify({lat: p.lat, lng: p.lng})};
        }),
        // Searches the marks on the page by their labels; the hits go to searchResult as well.
        search: answer(function (o) {
            var word = o.keyWord || o.keyword || '', hits = [];
            state.marks.forEach(function (m, k) {
                var name = label(m.data);
                if (word && name.indexOf(word) >= 0) {
                    hits.push({name: name, address: m.data.address || '', phone: m.data.mobile_phone || '', poiType: '',
                        source: 'map', hotPointID: String(m.data.id !== undefined ? m.data.id : k), lonlat: m.p.lng + ',' + m.p.lat});
                }
            });
            var result = {ret: 0, data: hits};
            if (bridge) bridge.callHandler('searchResult', JSON.stringify(result), function () {});
            return result;
        })
    };

    function tap(x, y) {
        for (var k = state.marks.length - 1; k >= 0; k--) {
            var s = toScreen(state.marks[k].p);
            if (Math.abs(s.x - x) < 12 && Math.abs(s.y - y) < 12) {
                if (bridge) bridge.callHandler('setOnMarkerListener', JSON.stringify(state.marks[k].data), function () {});
                return;
            }
        }
        if (bridge) bridge.callHandler('touchCallback', JSON.stringify(toPoint(x, y)), function () {});
    }
    var down = null, moved = false;
    canvas.addEventListener('pointerdown', function (e) { down = {x: e.clientX, y: e.clientY, lat: state.lat, lng: state.lng}; moved = false; });
    canvas.addEventListener('pointermove', function (e) {
        if (!down || !state.drag) return;
        if (Math.abs(e.clientX - down.x) + Math.abs(e.clientY - down.y) > 8) moved = true;
        if (moved) {
            state.lat = down.lat + (e.clientY - down.y) / scale();
            state.lng = down.lng - (e.clientX - down.x) / scale();
            draw();
        }
    });
    canvas.addEventListener('pointerup', function (e) {
        if (!down) return;
        if (!moved) tap(e.clientX, e.clientY);
        else if (state.dragListener && bridge) bridge.callHandler('touchCallback', JSON.stringify({lat: state.lat, lng: state.lng}), function () {});
        down = null;
    });
    window.addEventListener('resize', draw);

    function connect(b) {
        bridge = b;
        Object.keys(handlers).forEach(function (name) { b.registerHandler(name, handlers[name]); });
    }
    if (window.WebViewJavascriptBridge) connect(window.WebViewJavascriptBridge);
    else document.addEventListener('WebViewJavascriptBridgeReady', function (e) { connect(e.bridge || window.WebViewJavascriptBridge); }, false);
    draw();
})();
