/* What the device pages share: they show, as text and tables, what the app hands them. */
function $(id) {
    return document.getElementById(id);
}

function text(id, value) {
    $(id).textContent = value == null ? '' : value;
}

/* "a,b,c" as a list; an empty text as none. */
function list(s) {
    return s ? String(s).split(',') : [];
}

/* Fills the table id: a head row, then one row a record. */
function table(id, head, rows) {
    var html = '<tr><th>' + head.join('</th><th>') + '</th></tr>';
    for (var i = 0; i < rows.length; i++) {
        html += '<tr><td>' + rows[i].join('</td><td>') + '</td></tr>';
    }
    $(id).innerHTML = html;
}

/* A chart as a table: the labels down the side, a column for each series of values. */
function chart(id, head, labels) {
    var rows = [];
    for (var i = 0; i < labels.length; i++) {
        var row = [labels[i]];
        for (var s = 3; s < arguments.length; s++) {
            row.push(arguments[s][i] == null ? '' : arguments[s][i]);
        }
        rows.push(row);
    }
    table(id, head, rows);
}

/* The records of load({array: [...]}) as rows of the keys given. */
function records(id, head, array, keys) {
    var rows = [];
    for (var i = 0; i < array.length; i++) {
        var row = [];
        for (var k = 0; k < keys.length; k++) {
            row.push(array[i][keys[k]] == null ? '' : array[i][keys[k]]);
        }
        rows.push(row);
    }
    table(id, head, rows);
}

/* A list page: load({array: [...]}) shows the records' keys (comma-joined) under the heads. */
function columns(heads, keys) {
    window.load = function (data) {
        records('records', heads.split(','), data.array, keys.split(','));
    };
}

/* Sets the text of each id of values. */
function texts(values) {
    for (var id in values) {
        text(id, values[id]);
    }
}

/*
 * The result pages' analyse(kind, code, time, a, b, c, message): kind 1 blood pressure (a, b, c the high and low
 * pressure and the heart rate), kind 0 blood sugar (the value, the meal and the medication); code is the server's
 * grade (1 low, 2 normal, 3 high, 4 too high), the message's class.
 */
function analyse(kind, code, time, a, b, c, message) {
    var ids = kind == 1 ? ['high', 'low', 'heart'] : ['value', 'meal', 'medicine'];
    texts({time: time, message: message});
    text(ids[0], a);
    text(ids[1], b);
    text(ids[2], c);
    $('message').className = 'grade' + code;
}

/* An entry page's form to the app: the values of the ids (comma-joined), joined by '&'; the app checks them. */
function send(ids) {
    var values = [];
    var list = ids.split(',');
    for (var i = 0; i < list.length; i++) {
        values.push($(list[i]).value);
    }
    console.log(values.join('&'));
}
