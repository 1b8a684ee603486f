document.addEventListener('DOMContentLoaded', function () {
	document.getElementById('page').innerHTML = '排列五开奖 ' + Config.CodeVer;
});
